/*
 * Runs registered request handlers around HTTP processing in two phases, pre and post, each
 * calling handle on the handlers whose execution moment matches that phase, in the order
 * getHandlers yields them.
 */
package io.peltaro.plugins.java.http.filter.handler;

import io.peltaro.plugins.java.core.handler.Handler;
import io.peltaro.plugins.java.core.handler.HandlerManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Component;

@Component
public class RequestHandlerManager extends HandlerManager<RequestHandler> implements HttpInvocationHandler {

    @Override
    public void preHandle(final HttpServletRequest request, final HttpServletResponse response) {
        // A null request or response skips the whole phase silently, so no handler ever receives a
        // null.
        if (request == null || response == null) {
            return;
        }
        // An exception thrown by one handler propagates and stops the remaining handlers in this
        // phase.
        getHandlers().stream()
                .filter(handler -> handler.getExecutionMoment() == Handler.ExecutionMoment.PRE_HANDLE)
                .forEach(handler -> handler.handle(request, response));
    }

    @Override
    public void postHandle(final HttpServletRequest request, final HttpServletResponse response) {
        if (request == null || response == null) {
            return;
        }
        // Same filtering as preHandle, selecting only POST_HANDLE handlers.
        getHandlers().stream()
                .filter(handler -> handler.getExecutionMoment() == Handler.ExecutionMoment.POST_HANDLE)
                .forEach(handler -> handler.handle(request, response));
    }

}
