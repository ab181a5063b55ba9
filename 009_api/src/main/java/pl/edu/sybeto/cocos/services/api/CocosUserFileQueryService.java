/*
 * Declares queries that produce user files. A user creates one with a file type, a file name and
 * an overwrite flag, can resume it, lists their files per simulation, reads a file as a stream and
 * checks their own quota. Reading may throw IOException.
 */
package pl.edu.sybeto.cocos.services.api;

import java.io.IOException;
import java.io.InputStream;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.security.access.annotation.Secured;

import pl.edu.sybeto.cocos.services.api.model.CocosFileType;
import pl.edu.sybeto.cocos.services.api.model.CocosQuota;
import pl.edu.sybeto.cocos.services.api.model.CocosSimulation;
import pl.edu.sybeto.cocos.services.api.model.CocosUser;
import pl.edu.sybeto.cocos.services.api.model.query.CocosUserFileQuery;
import pl.edu.sybeto.cocos.services.api.utils.filter.QueryFilter;

public interface CocosUserFileQueryService {
    @Secured("ROLE_USER")
    CocosUserFileQuery createQuery(Long simulationId, String description, String sessionId, CocosFileType fileType, String filename, boolean overwrite);

    @Secured("ROLE_USER")
    CocosQuota getQuota();

    @Secured("ROLE_USER")
    CocosUserFileQuery resumeQuery(CocosUserFileQuery query);

    /**
     * Limited to ROLE_SYSTEM. It records a size for a query id and is separate from the
     * user-facing calls.
     */
    @Secured("ROLE_SYSTEM")
    void updateOffsetInformation(Long queryId, Long size);

    @Secured("ROLE_USER")
    Page<CocosUserFileQuery> getFiles(CocosSimulation simulation, QueryFilter filter, Pageable pageRequest);

    @Secured("ROLE_USER")
    InputStream readUserFile(Long id) throws IOException;

    /**
     * An admin overload of getQuota that names the user explicitly, while the ROLE_USER version
     * applies to the caller.
     */
    @Secured("ROLE_ADMIN")
    CocosQuota getQuota(CocosUser user);
}
