package pl.edu.sybeto.cocos.services.impl;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pl.edu.sybeto.cocos.services.api.CocosDatabaseMetadataService;
import pl.edu.sybeto.cocos.services.api.exceptions.CocosInternalServiceException;
import pl.edu.sybeto.cocos.services.api.exceptions.CocosNotImplementedException;
import pl.edu.sybeto.cocos.services.api.model.CocosSimulation;
import pl.edu.sybeto.cocos.services.api.model.CocosUser;
import pl.edu.sybeto.cocos.services.api.model.metadata.CocosColumn;
import pl.edu.sybeto.cocos.services.api.model.metadata.CocosColumnType;
import pl.edu.sybeto.cocos.services.api.model.metadata.CocosMetadata;
import pl.edu.sybeto.cocos.services.api.model.metadata.CocosUserTable;
import pl.edu.sybeto.cocos.services.api.model.query.CocosQueryExecution;
import pl.edu.sybeto.cocos.services.api.model.query.CocosUserCreateTableQuery;
import pl.edu.sybeto.cocos.services.repository.CocosFunctionRepository;
import pl.edu.sybeto.cocos.services.repository.CocosTableRepository;
import pl.edu.sybeto.cocos.services.repository.CocosUserTableRepository;

/**
 * The tables of a simulation and the functions that queries may call, and the users' own tables.
 * Each user has a database of the SQL engine (the data source sqlEngine), user_ and the user's id,
 * created with the user's first table; a user's query names it by the placeholder userdb, which
 * the query service replaces before queueing. The executor creates a user table from its query,
 * and it is recorded here with the columns that the engine reports.
 */
@Service
@Transactional(readOnly = true)
public class CocosDatabaseMetadataServiceImpl implements CocosDatabaseMetadataService {

    /**
     * The name a user's query writes for the user's own database. It is replaced only where a dot
     * follows it, as a table qualifier.
     */
    private static final String USER_DATABASE_PLACEHOLDER = "userdb";

    /** The placeholder where it qualifies a table name. */
    private static final Pattern USER_DATABASE = Pattern.compile("\\b" + USER_DATABASE_PLACEHOLDER + "\\.", Pattern.CASE_INSENSITIVE);

    @Autowired
    private CocosTableRepository tableRepository;

    @Autowired
    private CocosFunctionRepository functionRepository;

    @Autowired
    private CocosUserTableRepository userTableRepository;

    @Autowired
    @Qualifier("sqlEngine")
    private DataSource sqlEngine;

    /**
     * The user's database in the engine, e.g. user_42 for the user with id 42. The executor
     * creates the schema by this name and every user table is qualified by it, so the two always
     * agree.
     */
    static String userDatabase(CocosUser user) {
        return "user_" + user.getId();
    }

    /**
     * Every userdb. at a word start, in any case, becomes the user's database: for user 42,
     * "select * from UserDB.t" turns into "select * from user_42.t". A bare userdb without a dot
     * is left as written.
     */
    static String withUserDatabase(String queryText, CocosUser user) {
        return USER_DATABASE.matcher(queryText).replaceAll(userDatabase(user) + ".");
    }

    /**
     * The user's table in the engine, its name quoted as the engine quotes names and in lower case,
     * as the engine keeps them.
     */
    static String userTable(Connection connection, CocosUser user, String tableName) throws SQLException {
        String quote = connection.getMetaData().getIdentifierQuoteString();
        // Quote characters inside the name are doubled so it stays one identifier. With the quote
        // ", MyTable becomes user_42."mytable" and a"b becomes user_42."a""b".
        return userDatabase(user) + "." + quote + tableName.toLowerCase(Locale.ROOT).replace(quote, quote + quote) + quote;
    }

    @Override
    public CocosMetadata getMetadata(CocosSimulation simulation) {
        return new CocosMetadata(tableRepository.findBySimulationOrderById(simulation), functionRepository.findAllByOrderById());
    }

    @Override
    public List<CocosUserTable> getUserTables(CocosSimulation simulation) {
        // Only tables of the current login are listed; an authentication must be in the security
        // context.
        return userTableRepository.findByOwnerUsernameAndSimulationOrderById(currentUsername(), simulation);
    }

    @Override
    public CocosUserTable getUserTableByName(String tableName) {
        return userTableRepository.findByOwnerUsernameAndName(currentUsername(), tableName);
    }

    @Override
    public CocosUserTable getUserTableByName(String tableName, Long userId) {
        throw new CocosNotImplementedException();
    }

    @Override
    public String getUserDatabasePlaceholder() {
        return USER_DATABASE_PLACEHOLDER;
    }

    @Override
    @Transactional
    public void removeUserTable(String tableName) {
        // A table is found by name among the current login's tables only.
        CocosUserTable table = getUserTableByName(tableName);
        // The table is dropped in the engine before its record is deleted, so a failing drop
        // leaves the record in place. IF EXISTS still lets the record go when the engine no longer
        // has the table.
        try (Connection connection = sqlEngine.getConnection(); Statement statement = connection.createStatement()) {
            statement.execute("DROP TABLE IF EXISTS " + userTable(connection, table.getOwner(), table.getName()));
        } catch (SQLException e) {
            throw new CocosInternalServiceException(e);
        }
        userTableRepository.delete(table);
    }

    @Override
    public CocosQueryExecution getSampleData(String placeholderName) {
        throw new CocosNotImplementedException();
    }

    @Override
    public CocosQueryExecution getSampleData(String placeholderName, Long userId) {
        throw new CocosNotImplementedException();
    }

    /**
     * Records the table that the executor has created from the query, with its name and
     * description and the engine's columns.
     */
    @Override
    @Transactional
    public void buildUserTableFromQuery(CocosUserCreateTableQuery query) {
        CocosUserTable table = new CocosUserTable();
        table.setCreateTableQuery(query);
        table.setName(query.getTableName());
        table.setDescription(query.getDescription());
        // WHERE 1 = 0 returns no rows but full column metadata, so the columns are read without
        // scanning the table. The table must already exist; the executor calls this right after
        // creating it.
        try (Connection connection = sqlEngine.getConnection(); Statement statement = connection.createStatement();
                ResultSet resultSet = statement.executeQuery("SELECT * FROM " + userTable(connection, query.getUser(), query.getTableName()) + " WHERE 1 = 0")) {
            ResultSetMetaData columns = resultSet.getMetaData();
            for (int index = 1; index <= columns.getColumnCount(); index++) {
                CocosColumn column = new CocosColumn();
                column.setName(columns.getColumnLabel(index));
                // A type COCOS does not name is stored as null instead of failing the whole table.
                column.setColumnType(columnType(columns.getColumnTypeName(index)));
                column.setTable(table);
                table.getColumns().add(column);
            }
        } catch (SQLException e) {
            throw new CocosInternalServiceException(e);
        }
        // Saved only after every column has been read; an engine error records nothing.
        userTableRepository.save(table);
    }

    /**
     * Null for an engine type that COCOS does not name.
     */
    private static CocosColumnType columnType(String databaseType) {
        try {
            return CocosColumnType.fromDatabase(databaseType);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static String currentUsername() {
        // Requires an authentication in the current thread's security context.
        return SecurityContextHolder.getContext().getAuthentication().getName();
    }
}
