/*
 * Declares retrieval of a query execution's result in the requested file type, returned as a
 * Spring Resource that exposes the content as an input stream.
 */
package pl.edu.sybeto.cocos.services.api;

import org.springframework.core.io.Resource;

import pl.edu.sybeto.cocos.services.api.model.CocosFileType;
import pl.edu.sybeto.cocos.services.api.model.query.CocosQueryExecution;

public interface CocosQueryResultDownloadService {

    Resource getQueryResult(CocosQueryExecution queryExecution, CocosFileType fileType);

}
