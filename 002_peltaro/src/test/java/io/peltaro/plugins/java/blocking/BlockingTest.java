/*
 * Exercises the blocking plugin end to end with a Spring context from CollectorTestService, a
 * RabbitMQ broker on localhost, and the servlet listeners and filter driven by mock requests. The
 * test serves the blocklist itself: a listener bound to the RPC exchange answers getAll requests
 * with one active and one inactive block. It answers only when the reply-to queue is the one
 * Recorder took from this context. Recorder captures every BlockingEvent, and the first event
 * releases startWebApp, so requests go out only after the startup fetch. Blocks are then pushed or
 * deleted through the topic exchange, and each request's single shipped datapoint is checked for
 * the blocking entries.
 */
package io.peltaro.plugins.java.blocking;

import com.fasterxml.jackson.databind.ObjectMapper;

import io.peltaro.lib.entity.proto.Block;
import io.peltaro.lib.entity.proto.Datapoint;
import io.peltaro.lib.entity.util.ProtoUtils;
import io.peltaro.plugins.java.http.listener.PeltaRoServletRequestListener;
import io.peltaro.plugins.java.http.listener.PeltaRoWebFilter;
import io.peltaro.plugins.java.http.listener.PeltaRoWebServletContextListener;
import io.peltaro.plugins.java.testing.CollectorTestService;

import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletRequestEvent;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.amqp.core.AnonymousQueue;
import org.springframework.amqp.core.BindingBuilder;
import org.springframework.amqp.core.DirectExchange;
import org.springframework.amqp.core.MessageBuilder;
import org.springframework.amqp.core.MessageProperties;
import org.springframework.amqp.core.Queue;
import org.springframework.amqp.rabbit.AsyncRabbitTemplate;
import org.springframework.amqp.rabbit.connection.CachingConnectionFactory;
import org.springframework.amqp.rabbit.core.RabbitAdmin;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.amqp.rabbit.listener.SimpleMessageListenerContainer;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.ApplicationListener;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletContext;
import org.springframework.stereotype.Component;
import org.springframework.test.context.TestPropertySource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * The blocking plugin and the servlet listeners and filter in a context with the collecting
 * connector and a real RabbitMQ on localhost. The test answers the plugin's getAll requests itself
 * (only those of its own context, so parallel runs don't collide) and uses its own random urls.
 */
@TestPropertySource(properties = {"peltaro.username=user", "peltaro.apikey=key", "peltaro.host=localhost",
        "peltaro.blocking.username=guest", "peltaro.blocking.password=guest"})
public class BlockingTest extends CollectorTestService {
    // ProtoUtils' mapper writes the Block messages of the reply as JSON.
    private static final ObjectMapper MAPPER = ProtoUtils.objectMapper();
    private static final String PATH = "/" + UUID.randomUUID();
    private static final String URL = "http://localhost" + PATH;
    // ACTIVE covers url + "/a" with a given "user" input. INACTIVE covers "/b" with the same input
    // but is inactive, so a matching request must still pass.
    private static final Block ACTIVE = block("active", true, "/a");
    private static final Block INACTIVE = block("inactive", false, "/b");
    // Filled by Recorder from Spring's event publishing and drained by await.
    private static final BlockingQueue<BlockingEvent> EVENTS = new LinkedBlockingQueue<>();
    // Completed by the first event only, since later complete calls on a finished future have no
    // effect.
    private static final CompletableFuture<Object> STARTUP_FETCH = new CompletableFuture<>();

    private static CachingConnectionFactory serverConnection;
    private static SimpleMessageListenerContainer server;
    // Volatile because the listener container's thread reads both fields while Recorder sets
    // replyQueue and a test clears and restores reply.
    private static volatile String replyQueue;
    private static volatile byte[] reply;

    @Autowired BlockingManager manager;
    @Autowired RabbitTemplate rabbitTemplate;
    @Autowired AsyncRabbitTemplate asyncRabbitTemplate;

    private final MockServletContext servletContext = new MockServletContext();
    private final PeltaRoServletRequestListener requestListener = new PeltaRoServletRequestListener();
    // Rebuilt for each test after the servlet context listener has run.
    private PeltaRoWebFilter filter;

    /** Found by the plugin's component scan: records the events and its context's reply queue. */
    @Component
    public static class Recorder implements ApplicationListener<BlockingEvent> {
        /**
         * Spring builds this inside the plugin's context, so the injected rpcReplyQueue name
         * identifies that context's replies.
         */
        @Autowired
        public Recorder(@Qualifier("rpcReplyQueue") Queue rpcReplyQueue) {
            replyQueue = rpcReplyQueue.getName();
        }

        @Override
        public void onApplicationEvent(BlockingEvent event) {
            EVENTS.add(event);
            // Only the first payload matters here; startWebApp waits on it.
            STARTUP_FETCH.complete(event.getPayload());
        }
    }

    // The random id suffix keeps blocks of different runs apart. Each block holds one datapoint
    // with the url and "user" input a request must carry to match.
    private static Block block(String id, boolean active, String path) {
        return Block.newBuilder().setId(id + UUID.randomUUID()).setActive(active)
                .addDatapoints(Datapoint.newBuilder().putContext("url", URL + path).putInput("user", "mallory"))
                .build();
    }

    @BeforeClass
    public static void startBlockingServer() throws Exception {
        // The reply is a JSON array of both blocks, encoded once and sent unchanged for every
        // matching request.
        reply = MAPPER.writeValueAsBytes(new Block[]{ACTIVE, INACTIVE});
        serverConnection = new CachingConnectionFactory("localhost");
        RabbitAdmin admin = new RabbitAdmin(serverConnection);
        // Declares the exchange and binds an anonymous queue under the RPC routing key so the
        // plugin's getAll requests reach this listener.
        DirectExchange exchange = new DirectExchange(BlockingConfig.RPC_EXCHANGE);
        admin.declareExchange(exchange);
        Queue requests = new AnonymousQueue();
        admin.declareQueue(requests);
        admin.declareBinding(BindingBuilder.bind(requests).to(exchange).with(BlockingConfig.RPC_ROUTING_KEY));
        RabbitTemplate template = new RabbitTemplate(serverConnection);
        server = new SimpleMessageListenerContainer(serverConnection);
        server.setQueues(requests);
        // Replies go through the default exchange straight to the reply-to queue, with the
        // request's correlation id so the requester can pair them. Requests with another reply-to,
        // or those arriving while reply is null, get no answer.
        server.setMessageListener(request -> {
            MessageProperties properties = request.getMessageProperties();
            if (properties.getReplyTo().equals(replyQueue) && reply != null) {
                template.send("", properties.getReplyTo(), MessageBuilder.withBody(reply)
                        .setContentType(MessageProperties.CONTENT_TYPE_JSON)
                        .setCorrelationId(properties.getCorrelationId()).build());
            }
        });
        server.start();
    }

    @AfterClass
    public static void stopBlockingServer() {
        // The container stops before its connection factory is destroyed.
        server.stop();
        serverConnection.destroy();
    }

    @Before
    public void startWebApp() throws Exception {
        // Runs the servlet context listener as a container would at startup, on the same mock
        // context the requests use.
        new PeltaRoWebServletContextListener().contextInitialized(new ServletContextEvent(servletContext));
        filter = new PeltaRoWebFilter();
        // Waits up to 20 seconds for the first event. Later tests return at once because the
        // future stays complete.
        STARTUP_FETCH.get(20, TimeUnit.SECONDS);
    }

    // Drives one GET in container order: requestInitialized, doFilter, requestDestroyed. The
    // "user" parameter and "X-Test" header are expected back as inputs in the shipped datapoint.
    private MockHttpServletResponse request(String path, String user) throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest(servletContext, "GET", PATH + path);
        request.addParameter("user", user);
        request.addHeader("X-Test", "yes");
        MockHttpServletResponse response = new MockHttpServletResponse();
        MockFilterChain chain = new MockFilterChain();
        ServletRequestEvent event = new ServletRequestEvent(servletContext, request);
        requestListener.requestInitialized(event);
        filter.doFilter(request, response, chain);
        requestListener.requestDestroyed(event);
        // The chain runs exactly when the request passes.
        assertEquals(response.getStatus() == 200, chain.getRequest() != null);
        return response;
    }

    private Datapoint shipped() {
        // Each request must ship exactly one datapoint. Clearing the queue leaves the next call
        // only its own.
        assertEquals(1, getQueue().size());
        Datapoint datapoint = getQueue().iterator().next();
        collector.getQueue().clear();
        return datapoint;
    }

    private static BlockingEvent await(Predicate<BlockingEvent> expected) throws InterruptedException {
        // Each poll waits up to 20 seconds, so the timeout restarts after every unmatched event.
        for (BlockingEvent event; (event = EVENTS.poll(20, TimeUnit.SECONDS)) != null; ) {
            if (expected.test(event)) {
                return event;
            }
        }
        throw new AssertionError("no such event");
    }

    @Test
    public void fetchedBlocksDenyMatchingRequests() throws Exception {
        // "/a" with the blocked user value matches ACTIVE, so the filter answers 403 with the
        // plugin's message and the chain is not run.
        MockHttpServletResponse response = request("/a", "mallory");
        assertEquals(403, response.getStatus());
        assertEquals("This request has been blocked by PeltaRo.", response.getErrorMessage());
        Datapoint datapoint = shipped();
        // A denied request's datapoint carries endpoint "blocked" as "true" plus the id of the
        // block that matched.
        assertEquals("true", datapoint.getEndpointOrThrow("blocked"));
        assertEquals(ACTIVE.getId(), datapoint.getEndpointOrThrow("blocking.id"));

        // Another input matches no block; the inactive block matches but is not applied.
        for (String[] passing : new String[][]{{"/a", "alice"}, {"/b", "mallory"}}) {
            assertEquals(200, request(passing[0], passing[1]).getStatus());
            datapoint = shipped();
            assertEquals(URL + passing[0], datapoint.getContextOrThrow("url"));
            assertEquals(passing[1], datapoint.getInputOrThrow("user"));
            assertEquals("yes", datapoint.getInputOrThrow("X-Test"));
            // Requests that pass carry no "blocked" endpoint entry.
            assertNull(datapoint.getEndpointMap().get("blocked"));
        }
    }

    @Test
    public void pushedAddAndDeleteApplyAtOnce() throws Exception {
        // A pushed block must take effect without a new fetch. The test waits for the ADD event
        // carrying that exact block before requesting its url.
        Block pushed = block("pushed", true, "/c");
        rabbitTemplate.convertAndSend(BlockingConfig.TOPIC_EXCHANGE, BlockingConfig.ADD_QUEUE, pushed);
        await(e -> e.getType() == BlockingEvent.Type.ADD && pushed.equals(e.getPayload()));
        assertEquals(403, request("/c", "mallory").getStatus());

        // Deleting by id lets the same request pass again once the DELETE event has arrived.
        rabbitTemplate.convertAndSend(BlockingConfig.TOPIC_EXCHANGE, BlockingConfig.DELETE_QUEUE, pushed.getId());
        await(e -> e.getType() == BlockingEvent.Type.DELETE && pushed.getId().equals(e.getPayload()));
        assertEquals(200, request("/c", "mallory").getStatus());
    }

    @Test
    public void unansweredFetchPublishesFalse() throws Exception {
        // With reply null the server ignores the fetch, and the 500 ms receive timeout lets it
        // fail quickly. Both are restored in finally because the context and server are shared
        // with the other tests.
        byte[] blocks = reply;
        reply = null;
        asyncRabbitTemplate.setReceiveTimeout(500);
        try {
            // Clearing old events ensures the awaited FETCH event comes from this fetch.
            EVENTS.clear();
            manager.fetchBlacklist();
            // A failed fetch publishes false, and the blocks loaded earlier remain in place.
            assertEquals(false, await(e -> e.getType() == BlockingEvent.Type.FETCH).getPayload());
            assertNotNull(manager.getBlock(ACTIVE.getId()));
        } finally {
            asyncRabbitTemplate.setReceiveTimeout(30000);
            reply = blocks;
        }
    }
}
