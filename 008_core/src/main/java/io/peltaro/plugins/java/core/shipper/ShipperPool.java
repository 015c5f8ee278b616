/*
 * Creates a fixed number of shippers sharing one connector and starts each on its own thread
 * during construction. The connector can later be swapped on all shippers at once, and stop
 * interrupts every thread.
 */
package io.peltaro.plugins.java.core.shipper;

import io.peltaro.plugins.java.core.connectors.ApiConnector;
import io.peltaro.plugins.java.core.util.ThreadUtil;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ShipperPool {
    private List<Shipper> shippers;
    private List<Thread> shipperThreads;
    private Logger logger = LoggerFactory.getLogger(ShipperPool.class);

    public ShipperPool(int poolSize, ApiConnector connector) {
        this.shippers = generate(poolSize, connector);
        this.start(shippers);
    }

    /**
     * A shipper already blocked in take on the old queue stays there until an item arrives.
     */
    public void updateApiConnector(ApiConnector connector) {
        this.shippers.forEach(shipper -> shipper.setApiConnector(connector));
        this.logger.info("Updated logs to " + connector);
    }

    /**
     * A poolSize of zero gives no shippers or threads, and a negative one makes limit throw
     * IllegalArgumentException.
     */
    private List<Shipper> generate(int poolSize, ApiConnector connector) {
        return Stream.generate(() -> new Shipper(connector)).limit(poolSize).collect(Collectors.toList());
    }

    private void start(List<Shipper> shippers) {
        this.shipperThreads = shippers.stream()
                .map(shipper -> {
                    Thread shipperThread = new Thread(shipper, ThreadUtil.threadName(shipper));
                    // Priority 3 is below Thread.NORM_PRIORITY, which is 5.
                    shipperThread.setPriority(3);
                    return shipperThread;
                })
                .peek(Thread::start)
                .collect(Collectors.toList());
    }

    /**
     * Only sends the interrupt and returns the threads without waiting. A caller can join them,
     * and a shipper blocked in take or sleep ends when interrupted.
     */
    public List<Thread> stop() {
        return this.shipperThreads.stream()
                .peek(Thread::interrupt)
                .collect(Collectors.toList());
    }
}
