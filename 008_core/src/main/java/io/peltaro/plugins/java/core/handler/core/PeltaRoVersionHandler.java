/*
 * Adds the provider name and the package implementation version as meta context after handling,
 * using the static PeltaRo API rather than the given builder.
 */
package io.peltaro.plugins.java.core.handler.core;

import io.peltaro.lib.entity.proto.Datapoint;
import io.peltaro.plugins.java.core.PeltaRo;
import io.peltaro.plugins.java.core.handler.Handler;

import org.springframework.stereotype.Component;

@Component
public class PeltaRoVersionHandler implements CoreHandler {
    @Override
    public void handle(Datapoint.Builder builder) {
        PeltaRo.addMetaContext("provider", "peltaro-java");
        // The version comes from the jar manifest's Implementation-Version, so it is null when the
        // class is not loaded from a jar that declares one.
        PeltaRo.addMetaContext("version", getClass().getPackage().getImplementationVersion());
    }

    @Override
    public Handler.ExecutionMoment getExecutionMoment() {
        return ExecutionMoment.POST_HANDLE;
    }
}
