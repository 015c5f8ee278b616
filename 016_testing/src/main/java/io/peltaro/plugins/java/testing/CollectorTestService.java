package io.peltaro.plugins.java.testing;

import io.peltaro.lib.entity.proto.Datapoint;
import io.peltaro.plugins.java.core.PeltaRo;
import io.peltaro.plugins.java.core.PeltaRoApplication;
import io.peltaro.plugins.java.core.connectors.ApiConnector;
import io.peltaro.plugins.java.core.connectors.SampleConnectorConfig;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.annotation.PostConstruct;

import org.hamcrest.CoreMatchers;
import org.hamcrest.MatcherAssert;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringRunner;

/**
 * Testing base class in order to test application specific DataPoint collecting.
 * <p>
 * This setup uses a sample configuration for collecting data with
 * generic connector 'Collecting'.
 */
@RunWith(SpringRunner.class)
@ContextConfiguration(classes = {PeltaRoApplication.class, SampleConnectorConfig.class})
public class CollectorTestService {

    @Autowired
    PeltaRo peltaRo;

    @Autowired
    protected ApiConnector connector;

    // utility class to access data
    protected SampleConnectorConfig.CollectingConnector collector;

    @PostConstruct
    public void setup() {
        // Fails setup at once if the injected connector is not the collecting one, so the cast
        // below cannot throw and tests never run against a real connector.
        MatcherAssert.assertThat(connector, CoreMatchers.instanceOf(SampleConnectorConfig.CollectingConnector.class));
        this.collector = (SampleConnectorConfig.CollectingConnector) connector;
    }

    @Before
    public void clear() {
        // Runs before every test so datapoints from an earlier test never leak into the next one's
        // assertions.
        collector.getQueue().clear();
        // Re-initializes after the queue is cleared, so each test starts from a fresh state.
        PeltaRo.initialize();
    }


    /**
     * Accesses collected datapoints.
     *
     * @return Datapoint collection built from the collector's queue
     */
    protected Collection<Datapoint> getQueue() {
        // Builds a new list on each call; an empty queue gives an empty collection, and later
        // changes to the queue are not reflected.
        List<Datapoint> datapoints = new ArrayList<>();
        for (Datapoint.Builder entry : collector.getQueue()) {
            datapoints.add(entry.build());
        }

        return datapoints;
    }

    // Gives the runner at least one test so the base class itself does not fail for having none.
    @Test
    public void _empty() {
        // prohibit error on empty test-case
    }
}
