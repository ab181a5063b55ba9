/*
 * Jackson mapper that registers the Hibernate 5 module on construction, so it can serialize
 * entities that hold Hibernate proxies and lazy associations.
 */
package pl.edu.sybeto.cocos.web.message.mapper;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.datatype.hibernate5.Hibernate5Module;

/** 
 * ObjectMapper instance with {@link Hibernate5Module} registered.
 */    
public class HibernateAwareObjectMapper extends ObjectMapper {

    private static final long serialVersionUID = -5639720639486607517L;

    public HibernateAwareObjectMapper() {
        registerModule(new Hibernate5Module());
    }
}
