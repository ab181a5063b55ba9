package pl.edu.sybeto.cocos.web.utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The answer to a form posted by a page's script, as JSON: the error codes or messages of each
 * field, none when the form was accepted.
 */
public class AjaxResponse {

    /**
     * Fields keep the order of their first error, and each field's errors the order they were
     * added.
     */
    private final Map<String, List<String>> fieldErrors = new LinkedHashMap<>();

    public AjaxResponse appendFieldError(String field, String error) {
        // Returns this so that calls can be chained.
        fieldErrors.computeIfAbsent(field, name -> new ArrayList<>()).add(error);
        return this;
    }

    public Map<String, List<String>> getFieldErrors() {
        return fieldErrors;
    }
}
