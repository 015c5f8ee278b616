/*
 * Rejects a request before it is handled when it matches an active block. It walks the manager's
 * blacklist and compares the current datapoint with each block's datapoints. On the first match it
 * records the block id and a blocked flag through PeltaRo.addEndpoint and throws
 * AccessDeniedException with the configured message.
 */
package io.peltaro.plugins.java.blocking;

import io.peltaro.lib.entity.proto.Datapoint;
import io.peltaro.plugins.java.core.PeltaRo;
import io.peltaro.plugins.java.core.handler.Handler;
import io.peltaro.plugins.java.http.AccessDeniedException;
import io.peltaro.plugins.java.http.filter.handler.RequestHandler;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.annotation.Order;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Component;

@Component @Order
public class BlockingHandler implements RequestHandler {
    @Autowired BlockingManager manager;
    @Value("${peltaro.blocking.message:This request has been blocked by PeltaRo.}")
    private String message;

    @Override
    public void handle(HttpServletRequest request, HttpServletResponse response) {
        manager.getBlacklist().forEach((id, block) -> {
            // The request datapoint is rebuilt from the current builder for each block.
            if (block.getActive() && match(PeltaRo.getDatapointBuilder().build(), block.getDatapointsList())) {
                PeltaRo.addEndpoint("blocking.id", id);
                PeltaRo.addEndpoint("blocked", "true");

                // Throwing inside forEach ends the walk at the first matching block.
                throw new AccessDeniedException(message);
            }
        });
    }

    /**
     * Fields set in a block datapoint act as the pattern and unset ones match anything. mergeFrom
     * overwrites each set singular field, so the merged copy equals the request only if those
     * fields already match. An empty list never matches.
     */
    private boolean match(Datapoint datapointToMatch, List<Datapoint> datapoints) {
        return datapoints.stream().anyMatch(
                datapoint ->
                        (datapoint == datapointToMatch)
                || (datapointToMatch.toBuilder().mergeFrom(datapoint).build().equals(datapointToMatch)
        ));
    }

    @Override
    public Handler.ExecutionMoment getExecutionMoment() {
        return Handler.ExecutionMoment.PRE_HANDLE;
    }
}
