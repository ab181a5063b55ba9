package pl.edu.sybeto.cocos.services.api.utils;

import java.util.UUID;

import org.slf4j.MDC;

/**
 * Subclass once per log call. loggingCode runs while the MDC holds a fresh exceptionId, and the
 * same id is returned for the caller to pass on.
 */
public abstract class ExceptionLoggingIdUtil {

    public static final String LOGGER_EXCEPTION_ID_KEY = "exceptionId";


    /**
     * Generates id. Can be used to override exceptionId generation.
     *
     * @return generated exception id
     */
    protected String generateExceptionId() {
        return UUID.randomUUID().toString();
    }


    /**
     * Execute logging code with MDC putted unique exceptionId.
     *
     * @return generated exceptionId
     */
    public String logException() {
        String exceptionId = generateExceptionId();

        MDC.put(LOGGER_EXCEPTION_ID_KEY, exceptionId);
        loggingCode();
        // Cleared so later log lines on this thread do not carry the id.
        MDC.remove(LOGGER_EXCEPTION_ID_KEY);

        return exceptionId;
    }


    /**
     * Implement error code logging.
     */
    protected abstract void loggingCode();
}
