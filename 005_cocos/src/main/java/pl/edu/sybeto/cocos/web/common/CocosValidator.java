package pl.edu.sybeto.cocos.web.common;

import org.springframework.validation.Validator;

/**
 * Marker interface for all cocos validators (form validators)
 */
public interface CocosValidator extends Validator {
}
