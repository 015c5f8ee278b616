/*
 * Declares a handler that acts on a servlet request and response, with its execution moment
 * inherited from Handler.
 */
package io.peltaro.plugins.java.http.filter.handler;

import io.peltaro.plugins.java.core.handler.Handler;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.core.annotation.Order;

@Order(0)
public interface RequestHandler extends Handler {

    void handle(HttpServletRequest request, HttpServletResponse response);
}
