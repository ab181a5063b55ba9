/*
 * Maps each query kind to the entity class that represents it; BASE maps to the abstract
 * CocosQuery.
 */
package pl.edu.sybeto.cocos.services.api.model.query;

public enum CocosQueryType {

    BASE(CocosQuery.class), ANON(CocosAnonymousQuery.class), USER(CocosUserQuery.class),
    TABLE(CocosUserCreateTableQuery.class), FILE(CocosUserFileQuery.class);

    private final Class<?> clazz;

    private CocosQueryType(Class<?> clazz) {
        this.clazz = clazz;
    }

    public Class<?> getClazz() {
        return clazz;
    }

}
