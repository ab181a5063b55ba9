/*
 * Declares filters that receive the full lists of tables and functions together with a simulation
 * and return the lists to expose for that simulation. Loading the metadata is left to the caller.
 */
package pl.edu.sybeto.cocos.services.api;

import java.util.List;

import pl.edu.sybeto.cocos.services.api.model.CocosSimulation;
import pl.edu.sybeto.cocos.services.api.model.metadata.CocosFunction;
import pl.edu.sybeto.cocos.services.api.model.metadata.CocosTable;

public interface CocosMetadataFilterService {

    List<CocosTable> filterTables(List<CocosTable> allTables, CocosSimulation simulation);

    List<CocosFunction> filterFunctions(List<CocosFunction> allFunctions, CocosSimulation simulation);

}
