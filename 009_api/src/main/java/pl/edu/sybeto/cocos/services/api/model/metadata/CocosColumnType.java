/*
 * Value types a COCOS column can hold, with a translation from database type names.
 */
package pl.edu.sybeto.cocos.services.api.model.metadata;

public enum CocosColumnType {
    LONG,
    DOUBLE,
    BOOLEAN,
    STRING,
    SMALLINT,
    INT;

    /**
     * Converts database type specification to COCOS column type definition
     */
    public static CocosColumnType fromDatabase(String databaseType) {
        // Lowercases first, so "BIGINT" and "bigint" both give LONG; a null argument throws
        // NullPointerException here.
        switch (databaseType.toLowerCase()) {
            case "bigint":
                return LONG;
            case "smallint":
                return SMALLINT;
            case "int":
                return INT;
            case "boolean":
                return BOOLEAN;
            case "double":
                return DOUBLE;
            case "string":
                return STRING;
        }
        // Reached for any name outside the six cases, e.g. "varchar".
        throw new IllegalArgumentException("Unknown database type: " + databaseType);
    }
}
