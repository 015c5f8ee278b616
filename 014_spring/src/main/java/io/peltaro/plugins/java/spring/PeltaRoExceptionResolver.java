/*
 * Records each exception raised while Spring handles a request as a plugin-generated Error sent to
 * PeltaRo.addError, without handling it. Highest precedence makes it run before other resolvers,
 * and returning null leaves the response to them.
 */
package io.peltaro.plugins.java.spring;

import io.peltaro.lib.entity.proto.Error;
import io.peltaro.lib.entity.proto.GeneratedBy;
import io.peltaro.plugins.java.core.PeltaRo;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.HandlerExceptionResolver;
import org.springframework.web.servlet.ModelAndView;

@Component
@Order(Ordered.HIGHEST_PRECEDENCE)
public class PeltaRoExceptionResolver implements HandlerExceptionResolver {

    @Override
    public ModelAndView resolveException(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse, Object handler, Exception ex) {
        // A null exception has nothing to record, so no Error is built.
        if (ex == null) {
            return null;
        }
        Error.Builder errorBuilder = Error.newBuilder()
                .setGeneratedBy(GeneratedBy.PLUGIN)
                .setType(ex.getClass().getName());
        String message = ex.getMessage();
        // The description stays unset when the exception has no message.
        if (message != null) {
            errorBuilder.setDescription(message);
        }
        // Only controller methods give a location, namely their bean's class name; other handlers,
        // or null, leave it unset.
        if (handler instanceof HandlerMethod) {
            errorBuilder.setLocation(((HandlerMethod)handler).getBeanType().getName());
        }
        PeltaRo.addError(errorBuilder.build());
        // Null means unresolved, so Spring passes the exception to the next resolver.
        return null;
    }
}
