/*
 * Boots the root and servlet contexts as a parent–child hierarchy over the webapp directory. It
 * builds a MockMvc that sends every request through the security filter chain bean, so subclasses
 * test controllers with authentication and CSRF checks in effect. The helpers follow the order a
 * browser would: chooseCdm opens a session and picks cdm, execute posts a query in that session,
 * and newestQueryId reads its id back from the results list. Queries change status outside the
 * request, so awaitFinished polls the query service until the query has left the waiting statuses.
 */
package pl.edu.sybeto.cocos.web;

import static org.junit.Assert.assertTrue;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.csrf;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.servlet.Filter;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.ContextHierarchy;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.RequestPostProcessor;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

import pl.edu.sybeto.cocos.services.api.CocosQueryService;
import pl.edu.sybeto.cocos.services.api.model.query.CocosQueryStatus;
import pl.edu.sybeto.cocos.web.utils.QueryResultPreparator;

/**
 * The contexts that web.xml starts, on the seeded in-memory database, and MockMvc through the
 * security filters over them; with the steps of the query tests, which wait for the executor by
 * the status of their queries.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration("src/main/webapp")
@ContextHierarchy({
        // The first configuration is the parent context (services, security, websocket) and the
        // second is its child servlet context, so controller beans see the service beans; the
        // context autowired below is the child one.
        @ContextConfiguration(locations = { "classpath:cocos-services.xml", "file:src/main/webapp/WEB-INF/spring/security.xml",
                "file:src/main/webapp/WEB-INF/spring/websocket.xml" }),
        @ContextConfiguration(locations = "file:src/main/webapp/WEB-INF/spring/cocos-servlet.xml") })
public abstract class PortalContext {

    // Statuses in which a query is still waiting or running; any status outside this list, such as
    // EXECUTED or ABORTED, ends the wait in awaitFinished.
    private static final List<CocosQueryStatus> QUEUE_STATUSES = Arrays.asList(CocosQueryStatus.QUEUED, CocosQueryStatus.STARTING,
            CocosQueryStatus.EXECUTING, CocosQueryStatus.ABORTING);

    @Autowired
    protected WebApplicationContext context;

    @Autowired
    protected CocosQueryService queryService;

    // Rebuilt by setUpMvc before each test, so it is null until the first @Before method has run.
    protected MockMvc mvc;

    @Before
    public void setUpMvc() {
        // The security filter chain is added by hand because webAppContextSetup does not register
        // web.xml filters; without it requests would reach the controllers with no authentication
        // or CSRF checks.
        mvc = MockMvcBuilders.webAppContextSetup(context)
                .addFilters(context.getBean("springSecurityFilterChain", Filter.class)).build();
    }

    // Opens a fresh session and selects cdm through /simulation, which stores the choice in that
    // session; later requests must reuse the returned session, with the same caller, to act on
    // cdm.
    protected MockHttpSession chooseCdm(RequestPostProcessor caller) throws Exception {
        MockHttpSession session = new MockHttpSession();
        mvc.perform(get("/simulation").param("simulationId", "cdm").session(session).with(caller)).andExpect(status().isOk());
        return session;
    }

    // Posts the query with a CSRF token and returns the body; the tests read an empty body as
    // accepted and anything else as the refusal message.
    protected String execute(MockHttpSession session, RequestPostProcessor caller, String query) throws Exception {
        return mvc.perform(post("/simulation/queries/execute").param("query", query).session(session).with(caller).with(csrf()))
                .andExpect(status().isOk()).andReturn().getResponse().getContentAsString();
    }

    /** The id of the caller's newest query of cdm, from the results list. */
    protected Long newestQueryId(MockHttpSession session, RequestPostProcessor caller) throws Exception {
        // Relies on the controller putting a Page of CocosQueryResultWrapper under results with
        // the newest entry first; get(0) throws IndexOutOfBoundsException when the caller has no
        // queries yet.
        Page<?> results = (Page<?>) mvc.perform(get("/simulation/queries/fetchResultsList").session(session).with(caller))
                .andReturn().getModelAndView().getModel().get("results");
        return ((QueryResultPreparator.CocosQueryResultWrapper) results.getContent().get(0)).getQuery().getId();
    }

    protected void awaitFinished(Long queryId) throws Exception {
        // The status is re-read from the service on every poll, since the executor changes it
        // outside any request.
        await(() -> !QUEUE_STATUSES.contains(queryService.fetchQuery(queryId).getStatus()));
    }

    // Polls up to 400 times with 50 ms sleeps, about 20 seconds in all, and stops as soon as the
    // condition holds; the final call decides, so a condition that turns true just at the limit
    // still passes and one that never does fails with an AssertionError.
    protected static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400 && !condition.call(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }
}
