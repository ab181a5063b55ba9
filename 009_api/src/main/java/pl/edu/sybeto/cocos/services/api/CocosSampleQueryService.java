/*
 * Declares lookup of sample queries for a simulation given by its String id.
 */
package pl.edu.sybeto.cocos.services.api;

import java.util.List;

import pl.edu.sybeto.cocos.services.api.model.CocosSampleQuery;

public interface CocosSampleQueryService {

    List<CocosSampleQuery> fetchSampleQueries(String simulationId);

}
