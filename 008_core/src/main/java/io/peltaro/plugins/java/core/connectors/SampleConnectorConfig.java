/*
 * Defines a connector bean that keeps each sent datapoint builder in a list instead of
 * transmitting it.
 */
package io.peltaro.plugins.java.core.connectors;

import io.peltaro.lib.entity.proto.Datapoint;

import java.util.ArrayList;
import java.util.List;

import org.springframework.context.annotation.Bean;

public class SampleConnectorConfig {

    @Bean
    public ApiConnector collectingConnector() {
        return new CollectingConnector();
    }

    public static class CollectingConnector extends AbstractApiCollector {

        /**
         * Builders are stored as passed, not built, so later changes to a builder show in the
         * queue; the plain ArrayList has no locking.
         */
        List<Datapoint.Builder> queue = new ArrayList<>();

        public List<Datapoint.Builder> getQueue() {
            return queue;
        }

        public void setQueue(List<Datapoint.Builder> queue) {
            this.queue = queue;
        }

        @Override
        public void send(Datapoint.Builder builder) {
            getQueue().add(builder);
        }

        @Override
        public boolean isInitialized() {
            return true;
        }

        @Override
        public void shutdown() {

        }
    }

}
