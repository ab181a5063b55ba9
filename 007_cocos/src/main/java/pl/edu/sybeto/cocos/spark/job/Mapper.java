/*
 * Turns a Spark SQL row into an instance of a given class: an object already of that class is
 * returned as is, otherwise a new instance gets each schema column written into the field of the
 * same name, with Scala ArrayBuffer values copied into Java lists.
 */
package pl.edu.sybeto.cocos.spark.job;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.reflect.FieldUtils;
import org.apache.spark.sql.Row;
import org.apache.spark.sql.types.StructField;
import org.apache.spark.sql.types.StructType;

import scala.collection.Iterator;
import scala.collection.mutable.ArrayBuffer;

public class Mapper implements Serializable {

	private static final long serialVersionUID = 7765830048294522042L;

	protected static Mapper INSTANCE = new Mapper();

	private Mapper() {
	}

	public <T> T mapObject(Object object, StructType structType, Class<T> clz) throws Exception {

		if (clz.isAssignableFrom(object.getClass())) {
			return (T) object;
		} else {

			Row row = (Row) object;
			T instance = clz.newInstance();
			Iterator<StructField> it = structType.toIterator();
			// Columns are read by position, so the schema must list them in the row's column
			// order.
			int i = 0;
			while (it.hasNext()) {
				StructField field = it.next();

				Field reflectField = FieldCache.getField(clz, field.name());
				// A column without a matching field is skipped, and that field keeps its default
				// value.
				if (reflectField != null) {

					FieldUtils.writeField(reflectField, instance, mapObject(row.get(i)));

				}
				i++;
			}

			return instance;

		}

	}

	private static Object mapObject(Object object) {
		if (object instanceof ArrayBuffer) {
			return toList((ArrayBuffer) object);
		} else {
			return object;
		}
	}

	private static <T> List<T> toList(ArrayBuffer<T> buffer){
		
		List<T> list = new ArrayList<>();
		
		scala.collection.Iterator<T> iterator = buffer.iterator();
		while(iterator.hasNext()){
			list.add(iterator.next());
		}
		
		return list;
		
	}


}
