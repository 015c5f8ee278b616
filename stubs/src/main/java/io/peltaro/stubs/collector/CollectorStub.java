package io.peltaro.stubs.collector;

import com.sun.net.httpserver.HttpServer;
import io.peltaro.lib.entity.proto.Datapoint;
import io.peltaro.lib.entity.proto.DatapointReceiverGrpc;
import io.peltaro.lib.entity.proto.Reply;
import io.peltaro.proto.shaded.com.google.gson.JsonParser;
import io.peltaro.proto.shaded.com.google.protobuf.InvalidProtocolBufferException;
import io.peltaro.proto.shaded.com.google.protobuf.util.JsonFormat;
import io.peltaro.proto.shaded.io.grpc.Server;
import io.peltaro.proto.shaded.io.grpc.ServerBuilder;
import io.peltaro.proto.shaded.io.grpc.stub.StreamObserver;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

/**
 * Stand-in for the PeltaRo collector, which can't be had here. It receives what the connectors ship:
 * an HTTP server answering {@code POST /log} with body {@code {"data":"<datapoint JSON>"}} (PeltaRoConnector)
 * and a gRPC server implementing DatapointReceiver (ProtobufConnector). Each datapoint received is printed as
 * JSON on one line. Arguments: [httpPort] [grpcPort], by default the connectors' defaults 8080 and 50111.
 */
public class CollectorStub {

    private static final JsonFormat.Printer PRINTER = JsonFormat.printer().omittingInsignificantWhitespace();

    private final Consumer<String> out;
    private HttpServer http;
    private Server grpc;

    public CollectorStub(Consumer<String> out) {
        this.out = out;
    }

    public static void main(String[] args) throws Exception {
        CollectorStub stub = new CollectorStub(System.out::println)
                .start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? Integer.parseInt(args[1]) : 50111);
        System.err.println("Collector stand-in: HTTP on port " + stub.getHttpPort() + ", gRPC on port " + stub.getGrpcPort());
        stub.grpc.awaitTermination();
    }

    /**
     * Starts both servers; a port of 0 takes a free one.
     */
    public CollectorStub start(int httpPort, int grpcPort) throws IOException {
        http = HttpServer.create(new InetSocketAddress(httpPort), 0);
        http.createContext("/log", exchange -> {
            int status = 200;
            try (InputStreamReader body = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
                if (!"POST".equals(exchange.getRequestMethod())) {
                    status = 405;
                } else {
                    Datapoint.Builder datapoint = Datapoint.newBuilder();
                    JsonFormat.parser().merge(JsonParser.parseReader(body).getAsJsonObject().get("data").getAsString(), datapoint);
                    print(datapoint.build());
                }
            } catch (RuntimeException | InvalidProtocolBufferException e) {
                status = 400;
            }
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        http.start();
        grpc = ServerBuilder.forPort(grpcPort).addService(new DatapointReceiverGrpc.DatapointReceiverImplBase() {
            @Override
            public void receiveDatapoint(Datapoint request, StreamObserver<Reply> responseObserver) {
                try {
                    print(request);
                    responseObserver.onNext(Reply.newBuilder().setMessage("OK").build());
                    responseObserver.onCompleted();
                } catch (InvalidProtocolBufferException e) {
                    responseObserver.onError(e);
                }
            }
        }).build().start();
        return this;
    }

    private void print(Datapoint datapoint) throws InvalidProtocolBufferException {
        out.accept(PRINTER.print(datapoint));
    }

    public int getHttpPort() {
        return http.getAddress().getPort();
    }

    public int getGrpcPort() {
        return grpc.getPort();
    }

    public void stop() {
        http.stop(0);
        grpc.shutdownNow();
    }
}
