/*
 * Records facts about the host and JVM as endpoints after handling: operating system and Java
 * properties from System, then CPU load and physical memory from the platform
 * OperatingSystemMXBean. It writes through the static PeltaRo.addEndpoint and does not touch the
 * builder it is given.
 */
package io.peltaro.plugins.java.core.handler.core;

import com.sun.management.OperatingSystemMXBean;

import io.peltaro.lib.entity.proto.Datapoint;
import io.peltaro.plugins.java.core.PeltaRo;
import io.peltaro.plugins.java.core.handler.Handler;

import java.lang.management.ManagementFactory;

import org.springframework.stereotype.Component;

@Component
public class EnvironmentHandler implements CoreHandler {

    /**
     * Obtained once per instance and reused on every call; the com.sun.management subtype is
     * needed for the memory and CPU methods.
     */
    OperatingSystemMXBean mOsBean = ManagementFactory.getPlatformMXBean(
            OperatingSystemMXBean.class);

    @Override
    public void handle(Datapoint.Builder eventBuilder) {
        PeltaRo.addEndpoint("os.name", System.getProperty("os.name"));
        PeltaRo.addEndpoint("os.version", System.getProperty("os.version"));
        PeltaRo.addEndpoint("os.arch", System.getProperty("os.arch"));
        PeltaRo.addEndpoint("java.version", System.getProperty("java.version"));
        PeltaRo.addEndpoint("java.vendor", System.getProperty("java.vendor"));
        PeltaRo.addEndpoint("java.runtime.name", System.getProperty("java.runtime.name"));

        double cpuLoad = mOsBean.getSystemCpuLoad();
        // getSystemCpuLoad gives a negative value when the load is unavailable, so cpu.load is
        // left out rather than reported as negative.
        if (cpuLoad >= 0) {
            PeltaRo.addEndpoint("cpu.load", Double.toString(cpuLoad));
        }
        PeltaRo.addEndpoint("memory.size", Long.toString(mOsBean.getTotalPhysicalMemorySize()));
        // Derived as total minus free, e.g. 16000000000 total and 4000000000 free gives
        // 12000000000 used.
        PeltaRo.addEndpoint("memory.used",
                Long.toString(mOsBean.getTotalPhysicalMemorySize() - mOsBean.getFreePhysicalMemorySize()));
    }

    @Override
    public Handler.ExecutionMoment getExecutionMoment() {
        return Handler.ExecutionMoment.POST_HANDLE;
    }
}
