package pl.edu.sybeto.cocos.web;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.everyItem;
import static org.hamcrest.Matchers.hasItem;
import static org.hamcrest.Matchers.hasProperty;
import static org.hamcrest.Matchers.hasSize;
import static org.hamcrest.Matchers.is;
import static org.hamcrest.Matchers.not;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.cookie;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import javax.servlet.http.Cookie;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * The portal's pages through the contexts that web.xml starts, on the seeded in-memory database.
 */
public class PortalTest extends PortalContext {

    @Test
    public void pagesAnswerWithTheirViewsAndTheSimulations() throws Exception {
        // Both pages share main.xhtml and must list cdm then wdm in exactly that order, since
        // contains matches the whole sequence; the rendered link shows that the view builds
        // simulation URLs from businessId.
        for (String page : new String[] { "/", "/about" }) {
            mvc.perform(get(page)).andExpect(status().isOk()).andExpect(view().name("main.xhtml"))
                    .andExpect(model().attribute("avalibleSimulations", contains(hasProperty("businessId", is("cdm")),
                            hasProperty("businessId", is("wdm")))))
                    .andExpect(content().string(containsString("href=\"/simulation?simulationId=wdm\"")));
        }
        for (String page : new String[] { "/termsOfUse", "/help/manual" }) {
            mvc.perform(get(page)).andExpect(status().isOk()).andExpect(view().name("todo.xhtml"));
        }
    }

    @Test
    public void simulationWithoutChoiceRedirectsToRoot() throws Exception {
        // No parameter, no choice in the session and no cookie lead to a redirect; a blank
        // simulationId counts as missing, also under a sub-path.
        mvc.perform(get("/simulation")).andExpect(redirectedUrl("/"));
        mvc.perform(get("/simulation/help/tables").param("simulationId", " ")).andExpect(redirectedUrl("/"));
    }

    @Test
    public void chosenSimulationIsStoredInCookieAndSession() throws Exception {
        MockHttpSession session = new MockHttpSession();
        // The cookie is scoped to /simulation, so a browser sends it back only with the simulation
        // pages; the page heading comes from the chosen simulation.
        mvc.perform(get("/simulation").param("simulationId", "wdm").session(session))
                .andExpect(status().isOk()).andExpect(view().name("simulation/simulation.xhtml"))
                .andExpect(cookie().value("simulationId", "wdm")).andExpect(cookie().path("simulationId", "/simulation"))
                .andExpect(content().string(containsString("Warm dark matter")));
        // the session keeps it without parameter nor cookie
        mvc.perform(get("/simulation").session(session))
                .andExpect(status().isOk()).andExpect(content().string(containsString("<h1>Warm dark matter</h1>")))
                .andExpect(cookie().doesNotExist("simulationId"));
        for (String page : new String[] { "/simulation/help/manual", "/simulation/particles/download" }) {
            mvc.perform(get(page).session(session)).andExpect(status().isOk()).andExpect(view().name("todo.xhtml"));
        }
        // a new session takes it from the cookie
        mvc.perform(get("/simulation").cookie(new Cookie("simulationId", "cdm")))
                .andExpect(status().isOk()).andExpect(content().string(containsString("<h1>Cold dark matter</h1>")));
    }

    @Test
    public void tableHelpListsTheTablesOfTheChosenSimulation() throws Exception {
        MockHttpSession session = new MockHttpSession();
        // Before any simulation is chosen there is no metadata to show, so the table list is empty
        // rather than an error.
        mvc.perform(get("/help/tables").session(session)).andExpect(status().isOk())
                .andExpect(model().attribute("databaseMetadata", hasProperty("tables", hasSize(0))));

        // Choosing cdm through the help page itself stores it in the session, as /simulation does,
        // and every listed table belongs to cdm.
        mvc.perform(get("/simulation/help/tables").param("simulationId", "cdm").session(session))
                .andExpect(status().isOk()).andExpect(view().name("simulation/help/metadata.xhtml"))
                .andExpect(model().attribute("databaseMetadata", hasProperty("tables",
                        everyItem(hasProperty("simulation", hasProperty("businessId", is("cdm")))))));
        // The same session now sees cdm's metadata on the unprefixed help path: the seeded schema
        // gives 8 tables and 4 functions, and the page renders column names, units and function
        // signatures.
        mvc.perform(get("/help/tables").session(session))
                .andExpect(model().attribute("databaseMetadata", hasProperty("tables", hasSize(8))))
                .andExpect(model().attribute("databaseMetadata", hasProperty("tables", hasItem(hasProperty("name", is("subhalo"))))))
                .andExpect(model().attribute("databaseMetadata", hasProperty("functions", hasSize(4))))
                .andExpect(content().string(containsString("<td>vmax_rad</td>")))
                .andExpect(content().string(containsString("<td>10^10 Msun/h</td>")))
                .andExpect(content().string(containsString("<code>within(x, y, z, x2, y2, z2, radius)</code>")));

        // Choosing wdm replaces the session's choice, so every table now belongs to wdm and none
        // to cdm.
        mvc.perform(get("/simulation/help/tables").param("simulationId", "wdm").session(session))
                .andExpect(model().attribute("databaseMetadata", hasProperty("tables",
                        everyItem(hasProperty("simulation", hasProperty("businessId", is("wdm")))))))
                .andExpect(model().attribute("databaseMetadata", hasProperty("tables",
                        not(hasItem(hasProperty("simulation", hasProperty("businessId", is("cdm"))))))));
    }
}
