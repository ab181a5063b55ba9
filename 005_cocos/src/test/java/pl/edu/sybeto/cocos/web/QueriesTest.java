/*
 * Submits SQL through the portal as anonymous visitors and as registered users, waits for the
 * executor, and checks what each path yields. The tests cover paged result rows, engine error
 * messages, queueing behind a long query, and the rules for cancel, abort and remove. They also
 * cover the anonymous session limit, history paging, ownership checks, CSV and HDF5 downloads, the
 * STOMP queue broadcast, and cleanup when an anonymous session switches simulation. Each test
 * makes its own sessions and users and waits on the queries it starts before it ends. Private
 * helpers post query actions, request downloads and read a session's anonymous queries straight
 * from the service.
 */
package pl.edu.sybeto.cocos.web;

import static org.hamcrest.Matchers.allOf;
import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.hasItem;
import static org.hamcrest.Matchers.hasProperty;
import static org.hamcrest.Matchers.hasSize;
import static org.hamcrest.Matchers.is;
import static org.hamcrest.Matchers.not;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.anonymous;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.csrf;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.user;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import io.jhdf.HdfFile;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.domain.PageRequest;
import org.springframework.messaging.Message;
import org.springframework.messaging.MessageHandler;
import org.springframework.messaging.SubscribableChannel;
import org.springframework.messaging.simp.broker.SimpleBrokerMessageHandler;
import org.springframework.messaging.simp.stomp.StompCommand;
import org.springframework.messaging.simp.stomp.StompHeaderAccessor;
import org.springframework.messaging.support.MessageBuilder;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.RequestPostProcessor;

import pl.edu.sybeto.cocos.services.api.CocosQueryResultService;
import pl.edu.sybeto.cocos.services.api.CocosSimulationService;
import pl.edu.sybeto.cocos.services.api.CocosUserService;
import pl.edu.sybeto.cocos.services.api.model.CocosRole;
import pl.edu.sybeto.cocos.services.api.model.query.CocosAnonymousQuery;
import pl.edu.sybeto.cocos.services.api.model.query.CocosQuery;
import pl.edu.sybeto.cocos.services.api.model.query.CocosQueryAbortInitiator;
import pl.edu.sybeto.cocos.services.api.model.query.CocosQueryExecutionStatus;
import pl.edu.sybeto.cocos.services.api.model.query.CocosQueryResultRow;
import pl.edu.sybeto.cocos.services.api.model.query.CocosQueryStatus;

/**
 * Queries run by the executor against the stand-in SQL engine, through the contexts that web.xml
 * starts; the tests wait for the executor by the status of their queries.
 */
public class QueriesTest extends PortalContext {

    /** Runs for long (400^4 rows) unless it is aborted. */
    private static final String SLOW_QUERY = "SELECT COUNT(*) FROM particle a, particle b, particle c, particle d";

    @Autowired
    private CocosQueryResultService queryResultService;

    @Autowired
    private CocosSimulationService simulationService;

    @Autowired
    private CocosUserService userService;

    /**
     * Read from the context's properties, so the limit test submits exactly as many queries as the
     * configured maximum allows before expecting a refusal.
     */
    @Value("${cocos.query.anonymousLimit}")
    private int anonymousLimit;

    @Test
    public void anonymousQueryRunsAndItsRowsPageAt50() throws Exception {
        MockHttpSession session = chooseCdm(anonymous());
        // the page's script posts the query with the form's CSRF token
        String page = mvc.perform(get("/simulation").session(session)).andReturn().getResponse().getContentAsString();
        // The hidden form field carries the token, and the page must echo the same value into its
        // script variable, or posts made from the page's script would fail the CSRF check.
        Matcher token = Pattern.compile("name=\"_csrf\" value=\"([^\"]+)\"").matcher(page);
        assertTrue(token.find());
        assertThat(page, containsString("var csrfToken = '" + token.group(1) + "';"));
        // An empty body means the query was accepted; it runs later, so its id is read back from
        // the results list and awaited before the data is fetched.
        assertEquals("", execute(session, anonymous(), "SELECT particle_id, snapshot_id FROM particle ORDER BY snapshot_id, particle_id"));
        Long queryId = newestQueryId(session, anonymous());
        awaitFinished(queryId);

        // Pages are 1-based and 50 rows long: page 2 holds rows 51 to 100 of the 400, and with the
        // ORDER BY row 51 is particle 51 of snapshot 0.
        mvc.perform(get("/simulation/queries/fetchResultData").param("queryId", queryId.toString()).param("page", "2").session(session))
                .andExpect(view().name("simulation/queryResultsData.xhtml"))
                .andExpect(model().attribute("resultRows", allOf(hasProperty("totalElements", is(400L)), hasProperty("content", hasSize(50)))))
                .andExpect(model().attribute("resultRows", hasProperty("content",
                        hasItem(allOf(hasProperty("rowNumber", is(51)), hasProperty("values", contains("51", "0")))))))
                .andExpect(content().string(containsString("<th>particle_id</th>")));
        // The results list links each query to its data page by id.
        mvc.perform(get("/simulation/queries/fetchResultsList").session(session))
                .andExpect(content().string(containsString("fetchResultData?queryId=" + queryId)));
    }

    @Test
    public void queryErrorsComeBackWithTheEnginesMessage() throws Exception {
        MockHttpSession session = chooseCdm(anonymous());
        // Errors found before running come back at once in the body: the engine's message for an
        // unknown column, and a refusal for a DELETE statement.
        assertThat(execute(session, anonymous(), "SELECT nope FROM fof"), containsString("Column \"nope\" not found"));
        assertEquals("Unsupported statement: DELETE FROM fof", execute(session, anonymous(), "DELETE FROM fof"));
        // Neither refused statement was stored as a query of the session.
        assertTrue(sessionQueries(session).isEmpty());

        // fails while it runs: the query is executed, its execution failed
        assertEquals("", execute(session, anonymous(), "SELECT 1 / (snapshot_id - snapshot_id) FROM snapshot"));
        Long queryId = newestQueryId(session, anonymous());
        awaitFinished(queryId);
        CocosQuery query = queryService.fetchQuery(queryId);
        // A division by zero is accepted and fails only while it runs: the query itself ends
        // EXECUTED, while its execution record carries FAILURE and the list shows the engine's
        // message.
        assertEquals(CocosQueryStatus.EXECUTED, query.getStatus());
        assertEquals(CocosQueryExecutionStatus.FAILURE, queryResultService.getExecution(query).getStatus());
        mvc.perform(get("/simulation/queries/fetchResultsList").session(session))
                .andExpect(content().string(containsString("Division by zero")));
    }

    @Test
    public void userAbortsARunningQueryAndRemovesOnlyFinishedOnesWhileAnonymousSessionsHaveALimit() throws Exception {
        // user() sets the authentication directly in the request, so the password given here is
        // never checked.
        userService.createUser("tom@example.com", "secret", true, true, Arrays.asList(CocosRole.ROLE_USER));
        RequestPostProcessor tom = user("tom@example.com");
        MockHttpSession session = chooseCdm(tom);
        // The slow query keeps the executor busy so the next query stays queued; the abort in the
        // finally block stops it even when an assertion fails.
        assertEquals("", execute(session, tom, SLOW_QUERY));
        Long slowId = newestQueryId(session, tom);
        MockHttpSession anonymousSession = chooseCdm(anonymous());
        try {
            // Waits until the slow query is actually running, so the next query queues behind it
            // instead of starting.
            await(() -> queryService.fetchQuery(slowId).getStatus() == CocosQueryStatus.EXECUTING);
            // the queries behind it wait
            assertEquals("", execute(session, tom, "SELECT * FROM snapshot"));
            Long queuedId = newestQueryId(session, tom);
            mvc.perform(get("/simulation/queries/hasQueriesInQueue").session(session).with(tom)).andExpect(content().string("true"));
            // Remove is refused with 401 while the query is still queued; it must be cancelled
            // first, and removal then marks it DELETED.
            perform("remove", queuedId, session, tom).andExpect(status().is(401));
            perform("cancel", queuedId, session, tom).andExpect(status().isOk());
            assertEquals(CocosQueryStatus.CANCELLED, queryService.fetchQuery(queuedId).getStatus());
            perform("remove", queuedId, session, tom).andExpect(status().isOk());
            assertEquals(CocosQueryStatus.DELETED, queryService.fetchQuery(queuedId).getStatus());

            // Submits up to the anonymous limit from one session while the slow query still runs;
            // the next submit is refused with a message in the body.
            for (int i = 1; i <= anonymousLimit; i++) {
                assertEquals("", execute(anonymousSession, anonymous(), "SELECT * FROM snapshot"));
            }
            assertEquals("Maximum number of anonymous queries reached", execute(anonymousSession, anonymous(), "SELECT * FROM snapshot"));
        } finally {
            // The abort is sent by the owner of the query, in the session that submitted it.
            perform("abort", slowId, session, tom).andExpect(status().isOk());
        }
        awaitFinished(slowId);
        // The last anonymous query is awaited too, so nothing started here is left in the queue.
        awaitFinished(newestQueryId(anonymousSession, anonymous()));
        // An abort at the user's request ends the query ABORTED with USER as initiator, and the
        // user's session then reports an empty queue.
        assertEquals(CocosQueryStatus.ABORTED, queryService.fetchQuery(slowId).getStatus());
        assertEquals(CocosQueryAbortInitiator.USER, queryService.fetchQuery(slowId).getAbortInitiator());
        mvc.perform(get("/simulation/queries/hasQueriesInQueue").session(session).with(tom)).andExpect(content().string("false"));
    }

    @Test
    public void loggedInHistoryPagesAt10AndFallsBackToTheLastPage() throws Exception {
        userService.createUser("quinn@example.com", "secret", true, true, Arrays.asList(CocosRole.ROLE_USER));
        RequestPostProcessor quinn = user("quinn@example.com");
        MockHttpSession session = chooseCdm(quinn);
        // Twelve queries give two history pages of 10; each text differs by its number, so their
        // order can be checked.
        for (int i = 1; i <= 12; i++) {
            assertEquals("", execute(session, quinn, "SELECT snapshot_id + " + i + " FROM snapshot"));
        }
        awaitFinished(newestQueryId(session, quinn));

        // Page parameters are 1-based and an out-of-range one falls back to the last page: both 2
        // and 5 give page index 1, holding the two oldest of 12 queries, newest first, so query 2
        // comes before query 1.
        for (String page : new String[] { "2", "5" }) {
            mvc.perform(get("/simulation/queries/fetchResultsList").param("page", page).session(session).with(quinn))
                    .andExpect(view().name("simulation/queryResultsList.xhtml"))
                    .andExpect(model().attribute("results", allOf(hasProperty("number", is(1)), hasProperty("totalElements", is(12L)))))
                    .andExpect(model().attribute("results", hasProperty("content", contains(
                            hasProperty("query", hasProperty("query", is("SELECT snapshot_id + 2 FROM snapshot"))),
                            hasProperty("query", hasProperty("query", is("SELECT snapshot_id + 1 FROM snapshot")))))));
        }
        // The execution view pages the same history at 10 and links to its second page.
        mvc.perform(get("/simulation/queries/execution").session(session).with(quinn))
                .andExpect(model().attribute("results", hasProperty("content", hasSize(10))))
                .andExpect(content().string(containsString("/simulation/queries/execution?page=2")));
    }

    @Test
    public void queryOfAnotherSessionOrUserIsRefused() throws Exception {
        // Two users: one owns a query and the other tries to reach it, while anonymous queries
        // belong to the session that submitted them.
        userService.createUser("rita@example.com", "secret", true, true, Arrays.asList(CocosRole.ROLE_USER));
        userService.createUser("sam@example.com", "secret", true, true, Arrays.asList(CocosRole.ROLE_USER));
        RequestPostProcessor rita = user("rita@example.com");
        MockHttpSession anonymousOwner = chooseCdm(anonymous());
        MockHttpSession owner = chooseCdm(rita);
        execute(anonymousOwner, anonymous(), "SELECT * FROM fof");
        execute(owner, rita, "SELECT * FROM fof");
        Long anonymousQueryId = newestQueryId(anonymousOwner, anonymous());
        Long queryId = newestQueryId(owner, rita);
        awaitFinished(anonymousQueryId);
        awaitFinished(queryId);

        // Each attempt pairs a caller and session with a query they do not own: a new anonymous
        // session against another anonymous session's query, and the second user against the first
        // user's query.
        for (Object[] attempt : new Object[][] { { chooseCdm(anonymous()), anonymous(), anonymousQueryId },
                { chooseCdm(user("sam@example.com")), user("sam@example.com"), queryId } }) {
            MockHttpSession session = (MockHttpSession) attempt[0];
            RequestPostProcessor caller = (RequestPostProcessor) attempt[1];
            Long otherQueryId = (Long) attempt[2];
            // Reading foreign results is refused with 403, while each action answers 401; none of
            // them changes the query, which stays EXECUTED.
            mvc.perform(get("/simulation/queries/fetchResultData").param("queryId", otherQueryId.toString()).session(session).with(caller))
                    .andExpect(status().isForbidden());
            for (String action : new String[] { "abort", "cancel", "remove" }) {
                perform(action, otherQueryId, session, caller).andExpect(status().is(401));
            }
            assertEquals(CocosQueryStatus.EXECUTED, queryService.fetchQuery(otherQueryId).getStatus());
        }
        // The owner can remove the query; removal marks its execution DELETED, and its data is
        // then refused even to the owner.
        perform("remove", queryId, owner, rita).andExpect(status().isOk());
        assertEquals(CocosQueryExecutionStatus.DELETED, queryResultService.getExecution(queryService.fetchQuery(queryId)).getStatus());
        mvc.perform(get("/simulation/queries/fetchResultData").param("queryId", queryId.toString()).session(owner).with(rita))
                .andExpect(status().isForbidden());
    }

    @Test
    public void finishedResultDownloadsAsCsvAndHdf5ForItsOwnerOnly() throws Exception {
        MockHttpSession session = chooseCdm(anonymous());
        execute(session, anonymous(), "SELECT particle_id, snapshot_id FROM particle ORDER BY snapshot_id, particle_id");
        Long queryId = newestQueryId(session, anonymous());
        awaitFinished(queryId);
        // Reads the reference rows straight from the service, using a page of 1000 so all 400 fit
        // in one request.
        List<CocosQueryResultRow> rows = queryResultService.getResultRows(queryResultService.getExecution(queryService.fetchQuery(queryId)),
                new PageRequest(0, 1000)).getContent();
        assertEquals(400, rows.size());

        // CSV: the header, then every row (more than one page of the result pages)
        MockHttpServletResponse csv = download(queryId, "CSV", session).andExpect(status().isOk())
                .andExpect(header().string("Content-Type", "text/csv"))
                .andExpect(header().string("Content-Disposition", containsString("query_" + queryId + ".csv"))).andReturn().getResponse();
        // CSV lines end with CRLF, and split drops the empty string after the final one; the
        // header comes first and the remaining lines must equal each row's values joined by
        // commas, in order.
        List<String> lines = Arrays.asList(csv.getContentAsString().split("\r\n"));
        assertEquals("particle_id,snapshot_id", lines.get(0));
        assertEquals(rows.stream().map(row -> String.join(",", row.getValues())).collect(Collectors.toList()), lines.subList(1, lines.size()));

        // HDF5: one dataset a column, read back with the library that wrote it
        byte[] hdf5 = download(queryId, "HDF5", session).andExpect(status().isOk())
                .andExpect(header().string("Content-Type", "application/x-hdf5")).andReturn().getResponse().getContentAsByteArray();
        // jHDF reads from a file, so the downloaded bytes are written to a temporary file that the
        // finally block deletes.
        Path file = Files.createTempFile("download", ".hdf5");
        try (HdfFile hdfFile = new HdfFile(Files.write(file, hdf5))) {
            // The top level holds exactly one dataset per column, named after the column.
            assertEquals(new HashSet<>(Arrays.asList("particle_id", "snapshot_id")), hdfFile.getChildren().keySet());
            for (int column = 0; column < 2; column++) {
                final int index = column;
                // Each dataset holds the column's values as strings in row order; index is a final
                // copy of column so the lambda can capture it.
                assertEquals(rows.stream().map(row -> row.getValues().get(index)).collect(Collectors.toList()),
                        Arrays.asList((String[]) hdfFile.getDatasetByPath(column == 0 ? "particle_id" : "snapshot_id").getData()));
            }
        } finally {
            Files.delete(file);
        }

        // An unsupported file type and a download from a session that does not own the query are
        // both refused with 403.
        download(queryId, "GADGET", session).andExpect(status().isForbidden());
        download(queryId, "CSV", chooseCdm(anonymous())).andExpect(status().isForbidden());
    }

    @Test
    public void stompClientReceivesTheQueueMessageAfterASubmit() throws Exception {
        // The queue topic is per simulation, so the subscription needs cdm's database id rather
        // than its business id.
        Long cdmId = simulationService.getByBusinessId("cdm").getId();
        BlockingQueue<Message<?>> received = new LinkedBlockingQueue<>();
        // Collects every message the broker sends towards clients, which stands in for a WebSocket
        // connection.
        MessageHandler client = received::add;
        SubscribableChannel toClients = context.getBean("clientOutboundChannel", SubscribableChannel.class);
        toClients.subscribe(client);
        try {
            StompHeaderAccessor subscribe = StompHeaderAccessor.create(StompCommand.SUBSCRIBE);
            subscribe.setSessionId("stomp-client");
            subscribe.setSubscriptionId("queue");
            subscribe.setDestination("/topic/queriesQueue/" + cdmId);
            // The SUBSCRIBE frame goes straight to the simple broker as if it came from session
            // stomp-client, which registers that session on cdm's queue topic; the frame body is
            // empty.
            context.getBean(SimpleBrokerMessageHandler.class).handleMessage(MessageBuilder.createMessage(new byte[0], subscribe.getMessageHeaders()));

            MockHttpSession session = chooseCdm(anonymous());
            execute(session, anonymous(), "SELECT * FROM subhalo_tree_group");
            String payload = "";
            // Other queue updates may arrive first, so messages are read until one mentions this
            // query; each poll waits at most 20 seconds.
            while (!payload.contains("SELECT * FROM subhalo_tree_group")) {
                Message<?> message = received.poll(20, TimeUnit.SECONDS);
                assertEquals("stomp-client", StompHeaderAccessor.wrap(message).getSessionId());
                payload = new String((byte[]) message.getPayload(), StandardCharsets.UTF_8);
            }
            // The broadcast reports the query as QUEUED and must not carry the submitter's session
            // id to other subscribers.
            assertThat(payload, containsString("\"status\":\"QUEUED\""));
            assertThat(payload, not(containsString("sessionId")));
            // Awaited so this query does not keep the executor busy after the test.
            awaitFinished(newestQueryId(session, anonymous()));
        } finally {
            // Unsubscribed in finally, so the collector receives nothing from later tests.
            toClients.unsubscribe(client);
        }
    }

    @Test
    public void switchingSimulationRemovesTheAnonymousSessionsQueries() throws Exception {
        MockHttpSession session = chooseCdm(anonymous());
        execute(session, anonymous(), "SELECT * FROM snapshot");
        Long queryId = newestQueryId(session, anonymous());
        awaitFinished(queryId);

        // Choosing wdm in the same anonymous session deletes its cdm queries: both the query and
        // its execution become DELETED, and the session's cdm list is empty.
        mvc.perform(get("/simulation").param("simulationId", "wdm").session(session)).andExpect(status().isOk());
        CocosQuery query = queryService.fetchQuery(queryId);
        assertEquals(CocosQueryStatus.DELETED, query.getStatus());
        assertEquals(CocosQueryExecutionStatus.DELETED, queryResultService.getExecution(query).getStatus());
        assertTrue(sessionQueries(session).isEmpty());
    }

    /**
     * Posts one of abort, cancel or remove with a CSRF token, authenticated as the given caller.
     */
    private ResultActions perform(String action, Long queryId, MockHttpSession session, RequestPostProcessor caller) throws Exception {
        return mvc.perform(post("/simulation/queries/" + action).param("queryId", queryId.toString()).session(session).with(caller)
                .with(csrf()));
    }

    /**
     * A download is a GET with no caller attached, so it needs no CSRF token and ownership rests
     * on the session alone.
     */
    private ResultActions download(Long queryId, String fileType, MockHttpSession session) throws Exception {
        return mvc.perform(get("/simulation/queries/downloadResultData").param("queryId", queryId.toString()).param("fileType", fileType)
                .session(session));
    }

    /** The session's queries of cdm, newest first. */
    private List<CocosAnonymousQuery> sessionQueries(MockHttpSession session) {
        // Reads straight from the service by the mock session's id and cdm's id, without going
        // through the web layer.
        return queryService.getCurrentSessionQueries(session.getId(), simulationService.getByBusinessId("cdm").getId());
    }
}
