/*
 * Servlet filter that records each request's URL, parameters and headers in the thread's
 * datapoint, then runs the pre-handlers, passes the request down the chain and runs the
 * post-handlers. A pre-handler denies a request by throwing AccessDeniedException, which ends it
 * with a 403 response before the chain runs.
 */
package io.peltaro.plugins.java.http.filter;

import io.peltaro.plugins.java.core.PeltaRo;
import io.peltaro.plugins.java.http.AccessDeniedException;
import io.peltaro.plugins.java.http.filter.handler.RequestHandlerManager;

import java.io.IOException;
import java.util.Collections;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PeltaRoFilter implements Filter {

    private final RequestHandlerManager requestHandlerManager;

    public PeltaRoFilter(RequestHandlerManager requestHandlerManager) {
        this.requestHandlerManager = requestHandlerManager;
    }

    @Override
    public void init(FilterConfig filterConfig) {
    }

    @Override
    public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain chain)
            throws IOException, ServletException {
        final HttpServletRequest request = (HttpServletRequest) servletRequest;
        final HttpServletResponse response = (HttpServletResponse) servletResponse;

        // The request goes into the thread's datapoint first, so the pre-handlers see it.
        PeltaRo.apply(builder -> {
            PeltaRo.addContext("url", request.getRequestURL().toString());
            // A parameter with several values becomes one input with the values joined by commas,
            // e.g. a=1&a=2 gives input a with value 1,2.
            request.getParameterMap().forEach((name, values) -> PeltaRo.addInput(name, String.join(",", values)));
            // For a repeated header only one value is kept, since getHeader returns the first
            // value of that name.
            Collections.list(request.getHeaderNames()).forEach(name -> PeltaRo.addInput(name, request.getHeader(name)));
        });

        try {
            requestHandlerManager.preHandle(request, response);
        } catch (AccessDeniedException e) {
            response.sendError(HttpServletResponse.SC_FORBIDDEN, e.getMessage());
            return;
        }
        // If the chain throws, postHandle is not reached, because it is not in a finally block.
        chain.doFilter(request, response);
        requestHandlerManager.postHandle(request, response);
    }

    @Override
    public void destroy() {
    }
}
