/*
 * Checks the DisablePeltaRo annotation woven in by the aspect. A plain annotated method or class
 * suppresses data collected inside the call, and collection resumes afterwards even when the call
 * throws. With forEntireRequest, everything the current request collected is dropped, including
 * data added before and after the call, until the request listener ends the request. The queue
 * from CollectorTestService holds shipped datapoints, and reset clears PeltaRo's thread state
 * after each test so one test's disable does not leak into the next.
 */
package io.peltaro.plugins.java.aspectj;

import io.peltaro.plugins.java.core.PeltaRo;
import io.peltaro.plugins.java.core.annotation.state.DisablePeltaRo;
import io.peltaro.plugins.java.http.filter.handler.RequestHandler;
import io.peltaro.plugins.java.http.listener.PeltaRoServletRequestListener;
import io.peltaro.plugins.java.testing.CollectorTestService;

import javax.servlet.ServletRequestEvent;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.After;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockServletContext;
import org.springframework.stereotype.Component;
import org.springframework.test.context.TestPropertySource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * ajc weaves DisablePeltaRoAspect into the classes below at test-compile; the context wires it
 * through AspectConfiguration.
 */
@TestPropertySource(properties = {"peltaro.username=acme", "peltaro.apikey=secret-key"})
public class DisablePeltaRoAspectTest extends CollectorTestService {

    // Each method adds one input inside PeltaRo.apply; that input is what the annotation must keep
    // out of the queue.
    static class Service {
        @DisablePeltaRo
        void quiet() {
            PeltaRo.apply(builder -> PeltaRo.addInput("inside", "1"));
        }

        @DisablePeltaRo
        void quietAndThrow() {
            PeltaRo.apply(builder -> PeltaRo.addInput("inside", "1"));
            throw new IllegalStateException("failed");
        }

        @DisablePeltaRo(forEntireRequest = true)
        void ignore() {
            PeltaRo.apply(builder -> PeltaRo.addInput("inside", "1"));
        }

        /**
         * Wraps the request-wide disable in a temporary one, to show that leaving the temporary
         * disable does not lift the request-wide one.
         */
        @DisablePeltaRo
        void quietThenIgnore() {
            ignore();
        }
    }

    // The annotation on the class covers both its instance and its static methods, checked through
    // run and runStatic.
    @DisablePeltaRo
    static class QuietService {
        void run() {
            PeltaRo.apply(builder -> PeltaRo.addInput("inside", "1"));
        }

        static void runStatic() {
            PeltaRo.apply(builder -> PeltaRo.addInput("inside", "1"));
        }
    }

    /**
     * RequestHandlerManager, scanned with the request listener's jar, needs one handler.
     */
    @Component
    static class PassingRequestHandler implements RequestHandler {
        public ExecutionMoment getExecutionMoment() {
            return ExecutionMoment.PRE_HANDLE;
        }

        public void handle(HttpServletRequest request, HttpServletResponse response) {
        }
    }

    @After
    public void reset() {
        PeltaRo.clear();
    }

    // Adds an input outside any annotated call, so it is collected unless a request-wide disable
    // is active.
    private void applyOutside(String key) {
        PeltaRo.apply(builder -> PeltaRo.addInput(key, "1"));
    }

    @Test
    public void annotatedCallCollectsNothingAndCollectionResumesAfterIt() {
        new Service().quiet();
        new QuietService().run();
        QuietService.runStatic();
        try {
            new Service().quietAndThrow();
            fail();
        } catch (IllegalStateException expected) {
            // the disable ends also when the call throws
        }
        assertTrue(getQueue().isEmpty());
        assertFalse(PeltaRo.isDisabled());

        // Only this input reaches the queue, showing that nothing from the four suppressed calls
        // was buffered and shipped later.
        applyOutside("after");
        assertEquals(1, getQueue().size());
        assertTrue(getQueue().iterator().next().containsInput("after"));
    }

    @Test
    public void forEntireRequestDropsTheRequestsDataAndEndsWithTheRequest() {
        PeltaRoServletRequestListener listener = new PeltaRoServletRequestListener();
        ServletRequestEvent event = new ServletRequestEvent(new MockServletContext(), new MockHttpServletRequest());
        listener.requestInitialized(event);
        applyOutside("before");
        new Service().ignore();
        // a temporary disable around it does not end it
        new Service().quietThenIgnore();
        applyOutside("after");
        // The datapoint builder is dropped at once rather than just left unsent, and the thread
        // stays disabled until requestDestroyed.
        assertNull(PeltaRo.getDatapointBuilder());
        assertTrue(PeltaRo.isDisabled());
        listener.requestDestroyed(event);
        assertTrue(getQueue().isEmpty());

        // the next request on this (pooled) thread is collected again
        listener.requestInitialized(event);
        applyOutside("next");
        listener.requestDestroyed(event);
        assertEquals(1, getQueue().size());
        assertTrue(getQueue().iterator().next().containsInput("next"));
    }
}
