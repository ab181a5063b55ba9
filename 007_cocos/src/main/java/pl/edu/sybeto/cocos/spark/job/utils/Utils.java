package pl.edu.sybeto.cocos.spark.job.utils;

import java.io.Serializable;

public class Utils implements Serializable {

    private static final long serialVersionUID = -7724533819514689196L;

    /**
     * Maps both null and the -1 sentinel to null; other values pass through unchanged.
     */
    public static Long nullIfMinusOne(Long value) {
        return value != null && value != -1 ? value : null;
    }
}
