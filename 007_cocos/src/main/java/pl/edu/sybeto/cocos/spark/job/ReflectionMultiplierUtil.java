/*
 * Scales named numeric fields of an object in place, looking each field up through FieldCache;
 * names with no field are skipped.
 */
package pl.edu.sybeto.cocos.spark.job;

import java.lang.reflect.Field;

public abstract class ReflectionMultiplierUtil {

	public static void multiply(Object wrappedObject, Number multiplier, String... fieldsToMultiply) {

		if (fieldsToMultiply == null) {
			return;
		}

		for (String fieldName : fieldsToMultiply) {
			try {
				Field field = FieldCache.getField(wrappedObject.getClass(), fieldName);
				if (field != null) {
					Object fieldValue = field.get(wrappedObject);
					field.set(wrappedObject, multiply(fieldValue, multiplier));
				}
			} catch (SecurityException | IllegalArgumentException | IllegalAccessException e) {
				throw new RuntimeException("Reflection error", e);
			}
		}
	}

	/**
	 * Handles only Double and Long, and any other type such as Integer throws; a Long is
	 * multiplied by multiplier.longValue(), so 10 times 2.5 gives 20.
	 */
	private static Object multiply(Object value, Number multiplier) {
		if (value instanceof Number) {
			Number number = (Number) value;
			if (number instanceof Double)
				return (Double) number * multiplier.doubleValue();
			if (number instanceof Long)
				return (Long) number * multiplier.longValue();

		}

		throw new RuntimeException("Value not a number: " + value.getClass());
	}

}
