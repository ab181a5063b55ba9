/*
 * Lists the kinds of value a configuration entry may hold, each paired with the Java class that
 * represents it.
 */
package pl.edu.sybeto.cocos.services.api.model.configuration;

public enum CocosConfigurationValueType {

    JSON(Object.class),

    HTML(String.class),

    INT(Integer.class),

    LONG(Long.class);

    private final Class<?> supportedClass;

    CocosConfigurationValueType(Class<?> supportedClass) {
        this.supportedClass = supportedClass;
    }

    public Class<?> getSupportedClass() {
        return supportedClass;
    }
}
