/*
 * Converts any Java object to and from JSON text for Hibernate by wrapping it in a
 * JsonObjectWrapper and serializing it with a shared Jackson mapper that records class names.
 * Writing goes through toString, then unwrap to a String or Reader; reading goes through wrap,
 * which extracts text from a String, Reader or Clob, then fromString. For example, a list of "a"
 * and "b" is stored as {"payload":["java.util.ArrayList",["a","b"]]}.
 */
package pl.edu.sybeto.cocos.services.api.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.sql.Clob;

import org.hibernate.HibernateException;
import org.hibernate.type.descriptor.WrapperOptions;
import org.hibernate.type.descriptor.java.AbstractTypeDescriptor;
import org.hibernate.type.descriptor.java.DataHelper;

public class JsonObjectTypeDescriptor extends AbstractTypeDescriptor<Object> {

    private static final long serialVersionUID = -8415694371437007159L;

    public static final JsonObjectTypeDescriptor INSTANCE = new JsonObjectTypeDescriptor();
    /**
     * Default typing adds the class name for values declared as Object or as a non-concrete type,
     * such as payload, so reading restores the same class.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .enableDefaultTyping(ObjectMapper.DefaultTyping.OBJECT_AND_NON_CONCRETE);
    
    public JsonObjectTypeDescriptor() {
        super(Object.class);
    }

    @Override
    public Object fromString(String string) {
        try {
            if(string == null) return null;
            JsonObjectWrapper wrapper = MAPPER.readerFor(JsonObjectWrapper.class).readValue(string);
            return wrapper.getPayload();
        } catch (IOException e) {
            // Parse errors surface as a HibernateException carrying the Jackson message.
            throw new HibernateException(e.getMessage(), e);
        }
    }

    @Override
    public <X> Object wrap(X value, WrapperOptions options) {
        return fromString(getString(value));
    }

    /**
     * Extract the string from the incoming value.
     *
     * @param value The incoming value
     * @return The extracted string
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    private <X> String getString(X value) {
        if (value == null) {
            return null;
        }
        if (String.class.isInstance(value)) {
            return (String) value;
        }

        if (Reader.class.isInstance(value)) {
            return DataHelper.extractString((Reader) value);
        }

        if (Clob.class.isInstance(value)) {
            return DataHelper.extractString((Clob) value);
        }

        // Any other JDBC value type is rejected.
        throw unknownWrap(value.getClass());
    }

    @Override
    public String toString(Object value) {
        try {
            if(value == null) return null;
            // The wrapper gives the value a declared type of Object, which is what causes the
            // class name to be written.
            JsonObjectWrapper wrapper = new JsonObjectWrapper();
            wrapper.setPayload(value);
            return MAPPER.writeValueAsString(wrapper);
        } catch (JsonProcessingException e) {
            throw new HibernateException(unknownWrap(value.getClass()).getMessage(), e);
        }
    }

    @Override
    public <X> X unwrap(Object value, Class<X> type, WrapperOptions options) {
        String serialized = toString(value);
        // Only String and Reader targets are supported; a Reader is a fresh StringReader over the
        // serialized text.
        if ( String.class.isAssignableFrom( type ) ) {
            return (X) serialized;
        }

        if ( Reader.class.isAssignableFrom( type ) ) {
            return (X) new StringReader( serialized );
        }

        throw unknownWrap( value.getClass() );
    }
}
