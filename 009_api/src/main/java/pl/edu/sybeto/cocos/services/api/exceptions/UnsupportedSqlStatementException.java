package pl.edu.sybeto.cocos.services.api.exceptions;

/**
 * Refuses a statement that is not a single query (SELECT or WITH), before it is queued; the message
 * is the statement.
 */
public class UnsupportedSqlStatementException extends SqlProcessingException {

    private static final long serialVersionUID = -2650187794511453204L;

    /**
     * The refused statement itself becomes the exception message.
     */
    public UnsupportedSqlStatementException(String statement) {
        super(statement);
    }
}
