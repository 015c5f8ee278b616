/*
 * Runs the shared connector tests against ProtobufConnector and adds one case: a gRPC server whose
 * receiver answers with an error must make the connector log "Sending datapoint failure." without
 * throwing.
 */
package io.peltaro.plugins.java.connectors.proto;

import io.peltaro.lib.entity.proto.DatapointReceiverGrpc;
import io.peltaro.plugins.java.connectors.ConnectorTestBase;
import io.peltaro.proto.shaded.io.grpc.Server;
import io.peltaro.proto.shaded.io.grpc.ServerBuilder;

import org.junit.Test;

public class ProtobufConnectorTest extends ConnectorTestBase {

    public ProtobufConnectorTest() {
        super(ProtobufConnector.class);
    }

    @Test
    public void logsErrorAnswerWithoutThrowing() throws Exception {
        // a receiver that overrides nothing answers every call with UNIMPLEMENTED
        Server failing = ServerBuilder.forPort(0).addService(new DatapointReceiverGrpc.DatapointReceiverImplBase() {
        }).build().start();
        // shutdownNow sits in finally so the server stops even when assertLogged fails.
        try {
            assertLogged(failing.getPort(), "Sending datapoint failure.");
        } finally {
            failing.shutdownNow();
        }
    }
}
