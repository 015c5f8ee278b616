/*
 * Runs the registered request handlers in two passes. preHandle calls those whose execution moment
 * is PRE_HANDLE, and postHandle calls those marked POST_HANDLE, each in the order getHandlers
 * returns them.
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
        // A null request or response skips every handler rather than passing nulls on.
        if (request == null || response == null) {
            return;
        }

        // A handler marked for neither moment is never called by this class.
        for (final RequestHandler handler : getHandlers()) {
            if (handler.getExecutionMoment() == Handler.ExecutionMoment.PRE_HANDLE) {
                handler.handle(request, response);
            }
        }
    }

    @Override
    public void postHandle(final HttpServletRequest request, final HttpServletResponse response) {
        if (request == null || response == null) {
            return;
        }

        // Same filter as preHandle, selecting POST_HANDLE handlers only.
        for (final RequestHandler handler : getHandlers()) {
            if (handler.getExecutionMoment() == Handler.ExecutionMoment.POST_HANDLE) {
                handler.handle(request, response);
            }
        }
    }
}
