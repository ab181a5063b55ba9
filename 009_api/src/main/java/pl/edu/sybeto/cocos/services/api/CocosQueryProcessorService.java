/*
 * Declares a single entry point that turns a CocosQuery into a String result.
 */
package pl.edu.sybeto.cocos.services.api;

import pl.edu.sybeto.cocos.services.api.model.query.CocosQuery;

public interface CocosQueryProcessorService {
    
    String processQuery(CocosQuery query);
}
