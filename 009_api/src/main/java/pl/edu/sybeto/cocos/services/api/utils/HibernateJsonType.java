package pl.edu.sybeto.cocos.services.api.utils;

import org.hibernate.type.AbstractSingleColumnStandardBasicType;
import org.hibernate.type.descriptor.sql.VarcharTypeDescriptor;

/**
 * Hibernate type storing arbitrary values as JSON text in a single column,
 * using {@link JsonObjectTypeDescriptor} for the conversion.
 */
public class HibernateJsonType extends AbstractSingleColumnStandardBasicType<Object> {

    private static final long serialVersionUID = 1001861303843056557L;

    /**
     * Values are bound as VARCHAR on the SQL side and converted to and from JSON by
     * JsonObjectTypeDescriptor.
     */
    public HibernateJsonType() {
        super(VarcharTypeDescriptor.INSTANCE, JsonObjectTypeDescriptor.INSTANCE);
    }

    @Override
    public String getName() {
        // This is the name this type is known by in Hibernate.
        return "json";
    }
}
