/*
 * Declares creation of a streaming query for a simulation, limited to ROLE_POWER_USER. The
 * synchronous flag is a boxed Boolean and can therefore be null, and creation may throw
 * IOException.
 */
package pl.edu.sybeto.cocos.services.api;

import java.io.IOException;

import org.springframework.security.access.annotation.Secured;

import pl.edu.sybeto.cocos.services.api.model.query.CocosUserStreamingQuery;

public interface CocosUserStreamingQueryService {

    @Secured("ROLE_POWER_USER")
    CocosUserStreamingQuery createQuery(Long simulationId, String description, Boolean synchronous) throws IOException;
}
