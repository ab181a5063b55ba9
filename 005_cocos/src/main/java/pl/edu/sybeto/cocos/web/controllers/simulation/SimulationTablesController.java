/*
 * Web endpoints under /simulation/tables for the current simulation: creating user tables from a
 * query, listing and removing them, and returning table and column names as JSON. Table creation
 * goes through CocosQueryService.createQuery, while lookups, listing and removal go through
 * CocosDatabaseMetadataService. Both JSON endpoints build a Gson instance per call that turns a
 * table list, via TableListSerializer, into an object keyed by table name.
 */
package pl.edu.sybeto.cocos.web.controllers.simulation;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.authentication.AnonymousAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

import pl.edu.sybeto.cocos.services.api.CocosDatabaseMetadataService;
import pl.edu.sybeto.cocos.services.api.CocosQueryService;
import pl.edu.sybeto.cocos.services.api.exceptions.CocosQueryErrorException;
import pl.edu.sybeto.cocos.services.api.exceptions.SqlProcessingException;
import pl.edu.sybeto.cocos.services.api.model.metadata.CocosColumn;
import pl.edu.sybeto.cocos.services.api.model.metadata.CocosTableBase;
import pl.edu.sybeto.cocos.services.api.model.metadata.CocosUserTable;
import pl.edu.sybeto.cocos.web.model.UserSettingsHolder;
import pl.edu.sybeto.cocos.web.utils.AjaxResponse;

@Controller
@RequestMapping(path = "/simulation/tables", method = RequestMethod.GET)
public class SimulationTablesController {

    @Autowired
    private UserSettingsHolder userSettingsHolder;

    @Autowired
    private CocosDatabaseMetadataService metadataService;

    @Autowired
    private CocosQueryService cocosQueryService;

	@RequestMapping(path = "/creation")
	public ModelAndView handleCreationRequest() {
		return new ModelAndView("simulation/tables/creation.xhtml");
	}

	/**
	 * Answers with an AjaxResponse whose field errors name the form field at fault, and an empty
	 * response means the query was accepted. The name checks run first, so no query is created for
	 * a blank or existing name.
	 */
	@RequestMapping(path = "/create", method = RequestMethod.POST)
	@ResponseBody
	public AjaxResponse handleCreatePost(@RequestParam String tableName, @RequestParam String description, @RequestParam String query) {
        Long simulationId = userSettingsHolder.getCurrentSimulationData().getId();

        AjaxResponse response = new AjaxResponse();

		if(StringUtils.isBlank(tableName)) {
			return response.appendFieldError("tableName", "tableNameBlank");
		}
		if(checkIfTableExist(tableName)) {
			return response.appendFieldError("tableName", "tableExist");
		}

        try {
            cocosQueryService.createQuery(simulationId, query, tableName, description, null, false);
            return response;
        } catch (CocosQueryErrorException e) {
            // As in query execution, the cause's message is preferred and the exception's own
            // message is used only when that is blank.
            String message = e.getCause().getMessage();
            if (StringUtils.isNotBlank(message)) {
                return response.appendFieldError("query", message);
            }
            return response.appendFieldError("query", e.getMessage());
        } catch (SqlProcessingException e) {
            return response.appendFieldError("query", "Unsupported statement: " + e.getMessage());
        }
	}

    /**
     * A table counts as existing when the metadata service returns a non-null table for that name.
     */
    private boolean checkIfTableExist(String tableName) {
        return metadataService.getUserTableByName(tableName) != null;
    }

	@RequestMapping(path = "/explore")
	public ModelAndView handleExploreRequest() {
		ModelAndView modelAndView = new ModelAndView("simulation/tables/explore.xhtml");
        modelAndView.addObject("userTables", metadataService.getUserTables(userSettingsHolder.getCurrentSimulationData()));
		return modelAndView;
	}

    /**
     * Answers 200 after removal when the named table exists, and 401 when it does not.
     */
    @RequestMapping(path = "/remove", method = RequestMethod.POST)
    public void handleRemovePost(@RequestParam String tablename, HttpServletResponse response) {
        if(checkIfTableExist(tablename)) {
            metadataService.removeUserTable(tablename);
            response.setStatus(HttpServletResponse.SC_OK);
        } else {
            response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
        }
    }

    @RequestMapping(path = "/fetchAvailableTables", produces = "application/json")
	@ResponseBody
    public Object fetchTables() {
        return transformTables(metadataService.getMetadata(userSettingsHolder.getCurrentSimulationData()).getTables());
	}

    /**
     * Any authentication other than AnonymousAuthenticationToken gets the simulation's user
     * tables; anonymous callers get an empty list, which serializes to {}.
     */
    @RequestMapping(path = "/fetchUserTables", produces = "application/json")
    @ResponseBody
    public Object fetchUserTables() {
        Authentication auth = SecurityContextHolder.getContext().getAuthentication();
        if(!(auth instanceof AnonymousAuthenticationToken)) {
            return transformTables(metadataService.getUserTables(userSettingsHolder.getCurrentSimulationData()));
        }
        return transformTables(new ArrayList<>());
    }

    /**
     * Returns an already serialized JSON string rather than an object. The adapter is registered
     * for exactly ArrayList<CocosTableBase>, and passing that type to toJson selects it.
     * serializeNulls keeps the null column values, which Gson would otherwise drop, leaving every
     * table with an empty column object.
     */
    private Object transformTables(List<? extends CocosTableBase> tables) {
        Type listType = new TypeToken<ArrayList<CocosTableBase>>() {}.getType();
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(listType, new TableListSerializer())
                .serializeNulls()
                .create();

        return gson.toJson(tables, listType);
    }

    /**
     * Inner rather than static because it reads metadataService from the enclosing controller.
     * Produces {table: {column: null, ...}, ...}, and the first element alone decides whether
     * every name gets the placeholder prefix: with placeholder db, user table halos becomes key
     * db.halos. JsonObject.add replaces an existing member, so a repeated table or column name
     * keeps only its last entry.
     */
    private final class TableListSerializer implements JsonSerializer<ArrayList<CocosTableBase>> {
        @Override
        public JsonElement serialize(ArrayList<CocosTableBase> tables, Type typeOfSrc, JsonSerializationContext context) {
            String tablePrefix = (tables.size() > 0 && tables.get(0) instanceof CocosUserTable) ?
                    metadataService.getUserDatabasePlaceholder() + "." : "";
            JsonObject result = new JsonObject();
            for(CocosTableBase table : tables) {
                JsonObject columns = new JsonObject();
                for(CocosColumn column : table.getColumns()) {
                    columns.add(column.getName(), JsonNull.INSTANCE);
                }
                result.add(tablePrefix + table.getName(), columns);
            }
            return result;
        }
    }
}
