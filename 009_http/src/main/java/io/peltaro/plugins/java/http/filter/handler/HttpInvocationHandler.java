/*
 * Defines a paired hook that receives the servlet request and response before and after handling.
 */
package io.peltaro.plugins.java.http.filter.handler;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface HttpInvocationHandler {

    void preHandle(HttpServletRequest request, HttpServletResponse response);

    void postHandle(HttpServletRequest request, HttpServletResponse response);
}
