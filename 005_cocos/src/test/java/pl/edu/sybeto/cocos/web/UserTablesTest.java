/*
 * Drives the portal's table endpoints through MockMvc as signed-in users and as an anonymous
 * caller. Each test makes its users with the user service, takes a session from chooseCdm and
 * passes that session to every later request of the same caller. Creation is queued, so after an
 * accepted create a test calls awaitTableQueries before it reads the tables back. Refused forms
 * come back as JSON field errors keyed by form field.
 */
package pl.edu.sybeto.cocos.web;

import static org.hamcrest.Matchers.allOf;
import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.hasItem;
import static org.hamcrest.Matchers.hasProperty;
import static org.hamcrest.Matchers.is;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.anonymous;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.csrf;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.user;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.util.Arrays;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.RequestPostProcessor;

import pl.edu.sybeto.cocos.services.api.CocosUserService;
import pl.edu.sybeto.cocos.services.api.model.CocosRole;

/**
 * Users' tables created from queries by the executor in the stand-in SQL engine, through the
 * contexts that web.xml starts; the tests wait for the executor by the caller's table queries.
 */
public class UserTablesTest extends PortalContext {

    @Autowired
    private CocosUserService userService;

    @Test
    public void userCreatesATableQueriesItByThePlaceholderAndRemovesIt() throws Exception {
        // The second account is needed later to check that a table stays private to its owner.
        userService.createUser("una@example.com", "secret", true, true, Arrays.asList(CocosRole.ROLE_USER));
        userService.createUser("val@example.com", "secret", true, true, Arrays.asList(CocosRole.ROLE_USER));
        RequestPostProcessor una = user("una@example.com");
        MockHttpSession session = chooseCdm(una);
        // An empty fieldErrors map means the form was accepted, but the table is only queued,
        // hence the wait that follows.
        create(session, una, "heavy_fofs", "SELECT fof_id, npart, mass FROM fof WHERE snapshot_id = 3")
                .andExpect(content().string("{\"fieldErrors\":{}}"));
        awaitTableQueries(session, una);

        // contains matches the whole list, so una has exactly this one table, with the description
        // that create builds from its name.
        mvc.perform(get("/simulation/tables/explore").session(session).with(una))
                .andExpect(model().attribute("userTables", contains(allOf(hasProperty("name", is("heavy_fofs")),
                        hasProperty("description", is("heavy_fofs of cdm"))))))
                .andExpect(content().string(containsString("userdb.heavy_fofs")));
        // Each user table maps to its columns in the order of the creating SELECT, every column
        // with a null value.
        mvc.perform(get("/simulation/tables/fetchUserTables").session(session).with(una))
                .andExpect(content().string("{\"userdb.heavy_fofs\":{\"fof_id\":null,\"npart\":null,\"mass\":null}}"));

        // execute returns an empty string for an accepted query and the error text otherwise,
        // which the last assertion of this test relies on.
        assertEquals("", execute(session, una, "SELECT fof_id, mass FROM userdb.heavy_fofs ORDER BY fof_id"));
        // The rows are read only once the newest query of this session has finished.
        Long queryId = newestQueryId(session, una);
        awaitFinished(queryId);
        // resultRows reports 10 rows in all and holds a row numbered 1 whose values include 3001.
        mvc.perform(get("/simulation/queries/fetchResultData").param("queryId", queryId.toString()).session(session).with(una))
                .andExpect(model().attribute("resultRows", allOf(hasProperty("totalElements", is(10L)),
                        hasProperty("content", hasItem(allOf(hasProperty("rowNumber", is(1)), hasProperty("values", hasItem("3001"))))))));

        // another user neither sees nor removes it
        RequestPostProcessor val = user("val@example.com");
        MockHttpSession otherSession = chooseCdm(val);
        mvc.perform(get("/simulation/tables/fetchUserTables").session(otherSession).with(val)).andExpect(content().string("{}"));
        // The 401 leaves the table in place for the owner's own removal below.
        remove(otherSession, val, "heavy_fofs").andExpect(status().is(401));

        remove(session, una, "heavy_fofs").andExpect(status().isOk());
        mvc.perform(get("/simulation/tables/fetchUserTables").session(session).with(una)).andExpect(content().string("{}"));
        assertThat(execute(session, una, "SELECT * FROM userdb.heavy_fofs"), containsString("\"heavy_fofs\" not found"));
    }

    @Test
    public void blankOrTakenNamesAndWrongQueriesAreReportedBesideTheirFieldsAndNothingIsQueued() throws Exception {
        userService.createUser("wes@example.com", "secret", true, true, Arrays.asList(CocosRole.ROLE_USER));
        RequestPostProcessor wes = user("wes@example.com");
        MockHttpSession session = chooseCdm(wes);
        // The response is not checked, since the table only has to exist so that the name is taken
        // below.
        create(session, wes, "snapshots", "SELECT * FROM snapshot");
        awaitTableQueries(session, wes);

        // A single space counts as blank and is reported under tableName.
        create(session, wes, " ", "SELECT * FROM snapshot").andExpect(content().string("{\"fieldErrors\":{\"tableName\":[\"tableNameBlank\"]}}"));
        create(session, wes, "snapshots", "SELECT * FROM snapshot").andExpect(content().string("{\"fieldErrors\":{\"tableName\":[\"tableExist\"]}}"));
        // Neither refused form queued a query.
        mvc.perform(get("/simulation/queries/hasTableQueriesInQueue").session(session).with(wes)).andExpect(content().string("false"));
        // The SQL engine's own message is passed through, its quotes escaped twice: once by the
        // JSON and once by the Java literal.
        create(session, wes, "nope", "SELECT nope FROM fof").andExpect(content().string(containsString("Column \\\"nope\\\" not found")));
        // Statements other than SELECT are reported under the query field.
        create(session, wes, "deleted", "DELETE FROM fof")
                .andExpect(content().string("{\"fieldErrors\":{\"query\":[\"Unsupported statement: DELETE FROM fof\"]}}"));
    }

    @Test
    public void anonymousCallersGetTheSimulationsTablesButNoUserTablesAndAreRefusedCreation() throws Exception {
        MockHttpSession session = chooseCdm(anonymous());
        mvc.perform(get("/simulation/tables/fetchAvailableTables").session(session))
                .andExpect(content().string(containsString("\"fof\":{\"fof_id\":null,")));
        mvc.perform(get("/simulation/tables/fetchUserTables").session(session)).andExpect(content().string("{}"));
        // Creation needs a signed-in user, so the anonymous POST is redirected to login instead of
        // being answered.
        create(session, anonymous(), "mine", "SELECT * FROM snapshot").andExpect(redirectedUrl("http://localhost/login"));
    }

    /**
     * Each form gets the description tableName plus " of cdm", e.g. "heavy_fofs of cdm", and a
     * CSRF token.
     */
    private ResultActions create(MockHttpSession session, RequestPostProcessor caller, String tableName, String query) throws Exception {
        return mvc.perform(post("/simulation/tables/create").param("tableName", tableName).param("description", tableName + " of cdm")
                .param("query", query).session(session).with(caller).with(csrf()));
    }

    private ResultActions remove(MockHttpSession session, RequestPostProcessor caller, String tableName) throws Exception {
        // The remove form names its parameter tablename, all lower case, unlike the tableName
        // parameter of create.
        return mvc.perform(post("/simulation/tables/remove").param("tablename", tableName).session(session).with(caller).with(csrf()));
    }

    /**
     * Polls until the queue endpoint answers exactly false for this session and caller.
     */
    private void awaitTableQueries(MockHttpSession session, RequestPostProcessor caller) throws Exception {
        await(() -> mvc.perform(get("/simulation/queries/hasTableQueriesInQueue").session(session).with(caller))
                .andReturn().getResponse().getContentAsString().equals("false"));
    }
}
