/*
 * Runs as a worker thread that takes datapoint builders from its connector's queue and sends each
 * one through that connector, checking every half second until the connector reports itself
 * initialized.
 */
package io.peltaro.plugins.java.core.shipper;

import io.peltaro.lib.entity.proto.Datapoint;
import io.peltaro.plugins.java.core.connectors.ApiConnector;

public class Shipper implements Runnable {
    /**
     * Volatile so a connector swapped in from another thread is seen on the next pass of the loop.
     */
    private volatile ApiConnector apiConnector;

    public Shipper(ApiConnector apiConnector) {
        this.setApiConnector(apiConnector);
    }

    public void setApiConnector(ApiConnector apiConnector) {
        this.apiConnector = apiConnector;
    }

    @Override
    public void run() {
        try {
            while (!Thread.currentThread().isInterrupted()) {
                if (this.apiConnector.isInitialized()) {
                    // take item from queue
                    // possibly blocking
                    Datapoint.Builder item = (Datapoint.Builder) this.apiConnector.getQueue().take();
                    // The field is read again here, so if the connector was replaced after take,
                    // the item goes through the new one.
                    this.apiConnector.send(item);
                } else {
                    // delay
                    Thread.sleep(500);
                }
            }

        } catch (Exception e) {
            // if not thread interrupt, print stack trace
            if (!(e instanceof InterruptedException)) {
                e.printStackTrace();
            }
        }
    }
}
