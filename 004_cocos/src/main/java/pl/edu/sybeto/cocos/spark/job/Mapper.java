/*
 * Fills a new instance of a given class from a Spark SQL Row by matching each schema column name
 * to a field of that class through reflection and writing the row value found at the same
 * position. Field lookups are cached per class in a static map shared by all instances and
 * threads, so each class and name pair is resolved by reflection once. Scala ArrayBuffer values
 * are copied into Java lists before they are written.
 */
package pl.edu.sybeto.cocos.spark.job;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.reflect.FieldUtils;
import org.apache.spark.sql.Row;
import org.apache.spark.sql.types.StructField;
import org.apache.spark.sql.types.StructType;

import scala.collection.Iterator;
import scala.collection.mutable.ArrayBuffer;

public class Mapper implements Serializable {
	private static final long serialVersionUID = 7765830048294522042L;
	/**
	 * Keyed by class, then by column name; a name with no matching field is cached as null, so
	 * later lookups return null without reflecting again.
	 */
	private static Map<Class<?>, Map<String, Field>> FIELDS = new ConcurrentHashMap<>();

    public <T> T mapRow(Row row, StructType structType, Class<T> clz) throws Exception {
        // The class needs an accessible no-argument constructor; fields with no matching column
        // keep their default values.
        T instance = clz.newInstance();
        Iterator<StructField> it = structType.toIterator();
        int i = 0;
        while (it.hasNext()) {
            StructField field = it.next();
            Field reflectField = getField(clz, field.name());
            if (reflectField != null) {
                // Position i follows the schema order, so the row must have been built with this
                // same schema; columns without a matching field are skipped.
                FieldUtils.writeField(reflectField, instance, mapObject(row.get(i)));
            }
            ++i;
        }
        return instance;
    }

    private static Object mapObject(Object object) {
        if (object instanceof ArrayBuffer) {
            return toList((ArrayBuffer<?>)object);
        } else {
            return object;
        }
    }

    private static <T> List<T> toList(ArrayBuffer<T> buffer) {
        List<T> list = new ArrayList<>();
        Iterator<T> iterator = buffer.iterator();
        while (iterator.hasNext()) {
            list.add(iterator.next());
        }
        return list;
    }

    public static Field getField(Class<?> clz, String name) {
        if (FIELDS.containsKey(clz) && FIELDS.get(clz).containsKey(name)) {
            return FIELDS.get(clz).get(name);
        }
        // The true flag lets FieldUtils reach non-public fields, and the search also covers
        // superclasses.
        Field field = FieldUtils.getField(clz, name, true);
        addFieldToMap(clz, name, field);
        return field;
    }

    /**
     * Synchronized so that two threads caching the first fields of the same class cannot each
     * create a separate inner map and overwrite each other; the inner map is synchronized too, as
     * getField reads it without this lock.
     */
    private static synchronized void addFieldToMap(Class<?> clz, String name, Field field) {
        if (!FIELDS.containsKey(clz)) {
            FIELDS.put(clz, Collections.synchronizedMap(new HashMap<>()));
        }
        FIELDS.get(clz).put(name, field);
    }

}
