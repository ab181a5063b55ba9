package pl.edu.sybeto.cocos.web;

import javax.servlet.Filter;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.ContextHierarchy;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

/**
 * The contexts that web.xml starts, on the seeded in-memory database, and MockMvc through the
 * security filters over them.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration("src/main/webapp")
@ContextHierarchy({
        @ContextConfiguration(locations = { "classpath:cocos-services.xml", "file:src/main/webapp/WEB-INF/spring/security.xml",
                "file:src/main/webapp/WEB-INF/spring/websocket.xml" }),
        @ContextConfiguration(locations = "file:src/main/webapp/WEB-INF/spring/cocos-servlet.xml") })
public abstract class PortalContext {

    @Autowired
    protected WebApplicationContext context;

    protected MockMvc mvc;

    @Before
    public void setUpMvc() {
        mvc = MockMvcBuilders.webAppContextSetup(context)
                .addFilters(context.getBean("springSecurityFilterChain", Filter.class)).build();
    }
}
