/*
 * Declares access to a simulation's database metadata and to per-user tables. The overloads that
 * take only a table or placeholder name require ROLE_USER. Their twins that also take a userId
 * require ROLE_ADMIN, which lets an admin address another user's table. Building a table from a
 * query requires ROLE_SYSTEM, which keeps it apart from the user-facing calls.
 */
package pl.edu.sybeto.cocos.services.api;

import java.util.List;

import org.springframework.security.access.annotation.Secured;

import pl.edu.sybeto.cocos.services.api.model.CocosSimulation;
import pl.edu.sybeto.cocos.services.api.model.metadata.CocosMetadata;
import pl.edu.sybeto.cocos.services.api.model.metadata.CocosUserTable;
import pl.edu.sybeto.cocos.services.api.model.query.CocosQueryExecution;
import pl.edu.sybeto.cocos.services.api.model.query.CocosUserCreateTableQuery;

public interface CocosDatabaseMetadataService {

    CocosMetadata getMetadata(CocosSimulation simulation);

    @Secured("ROLE_USER")
    List<CocosUserTable> getUserTables(CocosSimulation simulation);

    @Secured("ROLE_USER")
    CocosUserTable getUserTableByName(String tableName);

    @Secured("ROLE_ADMIN")
    CocosUserTable getUserTableByName(String tableName, Long userId);

    String getUserDatabasePlaceholder();

    /**
     * Drops the caller's table of that name and its metadata.
     */
    @Secured("ROLE_USER")
    void removeUserTable(String tableName);

    @Secured("ROLE_USER")
    CocosQueryExecution getSampleData(String placeholderName);

    @Secured("ROLE_ADMIN")
    CocosQueryExecution getSampleData(String placeholderName, Long userId);

    /**
     * Takes a CocosUserCreateTableQuery, the type that CocosQueryService returns when a query is
     * created with a target table.
     */
    @Secured("ROLE_SYSTEM")
    void buildUserTableFromQuery(CocosUserCreateTableQuery query);
}
