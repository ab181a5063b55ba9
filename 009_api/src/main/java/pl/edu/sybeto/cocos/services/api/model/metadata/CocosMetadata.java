/*
 * Serializable holder that pairs a list of tables with a list of functions; the constructor keeps
 * both list references as given, and the getters return those same instances.
 */
package pl.edu.sybeto.cocos.services.api.model.metadata;

import java.io.Serializable;
import java.util.List;

public class CocosMetadata implements Serializable {

	private static final long serialVersionUID = 5546852522872047623L;

	private final List<CocosTable> tables;
	private final List<CocosFunction> functions;

	/**
	 * Neither argument is checked, so null lists pass through to the getters unchanged.
	 */
	public CocosMetadata(List<CocosTable> tables, List<CocosFunction> functions) {
		this.tables = tables;
		this.functions = functions;
	}

	public List<CocosTable> getTables() {
		return tables;
	}

	public List<CocosFunction> getFunctions() {
		return functions;
	}
}
