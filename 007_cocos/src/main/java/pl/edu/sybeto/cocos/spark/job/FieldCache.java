/*
 * Caches reflective Field lookups per class so that repeated row mapping and field scaling do not
 * walk the class hierarchy again; lookups read the map without locking and fall back to
 * buildClassFields on a miss.
 */
package pl.edu.sybeto.cocos.spark.job;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.reflect.FieldUtils;
import org.apache.log4j.Logger;

public abstract class FieldCache {
	
	/**
	 * Keyed by class (a class equals only itself); a concurrent map, so reads need no lock, and
	 * writes happen only inside buildClassFields.
	 */
	private static final Map<Class<?>, Map<String, Field>> FIELDS = new ConcurrentHashMap<>();
	protected static final Logger LOGGER = Logger.getLogger(FieldCache.class);

	public static Map<String, Field> getClassFields(Class<?> clz) {
		Map<String, Field> fields = FIELDS.get(clz);

		if (fields == null) {
			return buildClassFields(clz);
		} else {
			return fields;
		}
	}

	public static Field getField(Class<?> clz, String fieldName) {
		Map<String, Field> fields = FIELDS.get(clz);
		if (fields != null) {
			return fields.get(fieldName);
		} else {
			return buildClassFields(clz).get(fieldName);
		}

	}

	private static Map<String, Field> buildClassFields(Class<?> clz) {

		Map<String, Field> fields;
		// Checking again under the lock means that when two threads miss at once, the map is built
		// only once and the second thread finds the first one's entry.
		synchronized (FIELDS) {
			fields = FIELDS.get(clz);
			if (fields == null) {

				fields = new HashMap<>();
				// Includes inherited fields, each made accessible so private ones can be read and
				// written; when a class and a superclass declare the same name, the superclass
				// field is put later and wins.
				for (Field field : FieldUtils.getAllFieldsList(clz)) {
					field.setAccessible(true);
					fields.put(field.getName(), field);
				}
				FIELDS.put(clz, fields);

			}
		}
		return fields;
	}

}
