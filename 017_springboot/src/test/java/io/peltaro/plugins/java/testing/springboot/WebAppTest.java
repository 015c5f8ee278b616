/*
 * Starts the WebApp on a random port, together with a CollectorStub on free ports that the
 * plugin's HTTP connector is pointed at. Each datapoint the stub receives is parsed from JSON and
 * added to a static list. Each test sends requests with TestRestTemplate and then polls that list
 * through awaitDatapoint for the datapoint whose context url ends with the request path.
 * Datapoints from all tests accumulate in the list, so lookups go by path.
 */
package io.peltaro.plugins.java.testing.springboot;

import io.peltaro.lib.entity.proto.Datapoint;
import io.peltaro.lib.entity.proto.Error;
import io.peltaro.proto.shaded.com.google.protobuf.util.JsonFormat;
import io.peltaro.stubs.collector.CollectorStub;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import org.junit.Assert;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.context.junit4.SpringRunner;

@RunWith(SpringRunner.class)
@SpringBootTest(classes = WebApp.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class WebAppTest {

    /**
     * The collector's HTTP handler thread adds to this list while test threads iterate over it; a
     * copy-on-write list lets awaitDatapoint iterate without a ConcurrentModificationException.
     */
    private static final List<Datapoint> received = new CopyOnWriteArrayList<>();

    @Autowired
    private TestRestTemplate rest;

    @DynamicPropertySource
    static void collector(DynamicPropertyRegistry registry) throws Exception {
        // Runs until the JVM ends, so the app's last datapoints still arrive while its context closes.
        CollectorStub collector = new CollectorStub(json -> {
            // If a body cannot be parsed, the exception is rethrown as a RuntimeException.
            // CollectorStub's /log handler catches it and answers 400 instead of the datapoint
            // being stored.
            Datapoint.Builder datapoint = Datapoint.newBuilder();
            try {
                JsonFormat.parser().merge(json, datapoint);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            received.add(datapoint.build());
        }).start(0, 0);
        // Ports of 0 make the stub take free ones. The property is given as a supplier of the port
        // that was actually bound.
        registry.add("peltaro.apiconnector.http.port", collector::getHttpPort);
    }

    @Test
    public void getShipsRequestWithInputsAndLogLine() throws Exception {
        ResponseEntity<Customer> answer = rest.getForEntity("/customer/get?username=alice&id=7", Customer.class);
        Assert.assertEquals("alice", answer.getBody().getUsername());
        Assert.assertEquals(7, answer.getBody().getId());

        Datapoint datapoint = awaitDatapoint("/customer/get");
        Assert.assertEquals("alice", datapoint.getInputOrThrow("username"));
        // Query parameters become inputs as strings, so id 7 is recorded as "7".
        Assert.assertEquals("7", datapoint.getInputOrThrow("id"));
        // The controller's log line is recorded as an error whose description is the message and
        // whose location is the controller class.
        Error log = errors(datapoint, "Received get customer request 7").get(0);
        Assert.assertEquals(CustomerController.class.getName(), log.getLocation());
    }

    @Test
    public void exceptionIsRecordedByResolver() throws Exception {
        // The endpoint throws, and the response is a 500; the exception must still be recorded on
        // the request's datapoint.
        ResponseEntity<String> answer = rest.postForEntity("/customer/postException", null, String.class);
        Assert.assertEquals(HttpStatus.INTERNAL_SERVER_ERROR, answer.getStatusCode());

        Error error = errors(awaitDatapoint("/customer/postException"), "Test Exception").get(0);
        Assert.assertEquals(RuntimeException.class.getName(), error.getType());
        Assert.assertEquals(CustomerController.class.getName(), error.getLocation());
    }

    @Test
    public void disabledMethodShipsRequestWithoutItsLogLine() throws Exception {
        Assert.assertEquals(HttpStatus.OK, rest.getForEntity("/customer/getSecret?username=bob&id=1", String.class).getStatusCode());

        Datapoint datapoint = awaitDatapoint("/customer/getSecret");
        Assert.assertEquals("bob", datapoint.getInputOrThrow("username"));
        Assert.assertTrue(errors(datapoint, "This log wont be sent!").isEmpty());
    }

    /**
     * A disabled request must ship nothing. Since its absence cannot be awaited, the test waits
     * for the /hello datapoint sent after it, plus 300 ms for any late arrival, before checking.
     */
    @Test
    public void disabledRequestShipsNothing() throws Exception {
        Assert.assertEquals(HttpStatus.OK, rest.getForEntity("/customer/getIgnore?username=eve&id=2", String.class).getStatusCode());
        // A request after it, possibly on the same worker thread, still ships.
        Assert.assertEquals("Spring says HelloWorld", rest.getForObject("/hello?after=ignore", String.class));

        awaitDatapoint("/hello");
        Thread.sleep(300);
        Assert.assertTrue(received.stream().noneMatch(datapoint -> url(datapoint).endsWith("/customer/getIgnore")));
    }

    private static String url(Datapoint datapoint) {
        // A datapoint without a url gives an empty string, so path matching simply fails rather
        // than throwing.
        return datapoint.getContextOrDefault("url", "");
    }

    private static List<Error> errors(Datapoint datapoint, String description) {
        return datapoint.getErrorsList().stream()
                .filter(error -> description.equals(error.getDescription())).collect(Collectors.toList());
    }

    /**
     * Polls the list up to 100 times at 100 ms intervals, about ten seconds in total, and returns
     * the first received datapoint whose url ends with the path.
     */
    private static Datapoint awaitDatapoint(String path) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (Datapoint datapoint : received) {
                if (url(datapoint).endsWith(path)) {
                    return datapoint;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no datapoint for " + path);
    }
}
