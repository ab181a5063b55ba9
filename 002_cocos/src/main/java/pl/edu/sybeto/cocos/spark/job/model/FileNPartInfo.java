/*
 * Serializable pair of a Long offset and a Long[] of types, with the array stored and returned by
 * reference, not copied.
 */
package pl.edu.sybeto.cocos.spark.job.model;

import java.io.Serializable;

public class FileNPartInfo implements Serializable{
	private static final long serialVersionUID = -5464645343758644703L;

	private final Long offset;
	private final Long[] types;

	public FileNPartInfo(Long offset, Long[] types) {
		super();
		this.offset = offset;
		this.types = types;
	}

	public Long getOffset() {
		return offset;
	}

	public Long[] getTypes() {
		return types;
	}
}
