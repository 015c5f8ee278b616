/*
 * Binds the unary gRPC method receiveDatapoint of service proto.DatapointReceiver, which takes a
 * Datapoint and answers with a Reply. The method descriptor and the service descriptor are each
 * built lazily, once, under the class lock and cached in volatile fields. Every stub and the
 * server base class read them through the same getters, so all of them share one instance. Clients
 * choose an async, blocking or future stub over a Channel. Servers subclass
 * DatapointReceiverImplBase, whose bindService routes incoming calls through MethodHandlers to the
 * overridden receiveDatapoint.
 */
package io.peltaro.lib.entity.proto;

import io.peltaro.proto.shaded.com.google.common.util.concurrent.ListenableFuture;

public final class DatapointReceiverGrpc {

  private DatapointReceiverGrpc() {}

  /**
   * Qualified service name used for the service descriptor. The method descriptor spells the same
   * string as a separate literal, so both must change together.
   */
  public static final String SERVICE_NAME = "proto.DatapointReceiver";

  // Static method descriptors that strictly reflect the proto.
  private static volatile io.peltaro.proto.shaded.io.grpc.MethodDescriptor<io.peltaro.lib.entity.proto.Datapoint,
      io.peltaro.lib.entity.proto.Reply> getReceiveDatapointMethod;

  /**
   * Double-checked lazy initialization. The first caller builds the descriptor and later callers
   * get the same object, whose full name comes out as "proto.DatapointReceiver/receiveDatapoint".
   * The field is volatile, so a thread that reads it non-null also sees the fully built
   * descriptor.
   */
  public static io.peltaro.proto.shaded.io.grpc.MethodDescriptor<io.peltaro.lib.entity.proto.Datapoint,
      io.peltaro.lib.entity.proto.Reply> getReceiveDatapointMethod() {
    io.peltaro.proto.shaded.io.grpc.MethodDescriptor<io.peltaro.lib.entity.proto.Datapoint, io.peltaro.lib.entity.proto.Reply> getReceiveDatapointMethod;
    // Copies the volatile field into a local, so the fast path reads it only once.
    if ((getReceiveDatapointMethod = DatapointReceiverGrpc.getReceiveDatapointMethod) == null) {
      synchronized (DatapointReceiverGrpc.class) {
        // Checks again under the lock, because another thread may have built the descriptor
        // between the first check and acquiring the lock; without this, two instances could exist.
        if ((getReceiveDatapointMethod = DatapointReceiverGrpc.getReceiveDatapointMethod) == null) {
          // The marshallers use the default instances as prototypes to parse wire bytes into
          // Datapoint and Reply. UNARY means exactly one request and one response.
          DatapointReceiverGrpc.getReceiveDatapointMethod = getReceiveDatapointMethod = 
              io.peltaro.proto.shaded.io.grpc.MethodDescriptor.<io.peltaro.lib.entity.proto.Datapoint, io.peltaro.lib.entity.proto.Reply>newBuilder()
              .setType(io.peltaro.proto.shaded.io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.peltaro.proto.shaded.io.grpc.MethodDescriptor.generateFullMethodName(
                  "proto.DatapointReceiver", "receiveDatapoint"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.peltaro.proto.shaded.io.grpc.protobuf.ProtoUtils.marshaller(
                  io.peltaro.lib.entity.proto.Datapoint.getDefaultInstance()))
              .setResponseMarshaller(io.peltaro.proto.shaded.io.grpc.protobuf.ProtoUtils.marshaller(
                  io.peltaro.lib.entity.proto.Reply.getDefaultInstance()))
              .setSchemaDescriptor(new DatapointReceiverMethodDescriptorSupplier("receiveDatapoint"))
              .build();
        }
      }
    }
    return getReceiveDatapointMethod;
  }

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static DatapointReceiverStub newStub(io.peltaro.proto.shaded.io.grpc.Channel channel) {
    // Calls made through this stub return at once and deliver their outcome to a StreamObserver.
    return new DatapointReceiverStub(channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static DatapointReceiverBlockingStub newBlockingStub(
      io.peltaro.proto.shaded.io.grpc.Channel channel) {
    return new DatapointReceiverBlockingStub(channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary calls on the service
   */
  public static DatapointReceiverFutureStub newFutureStub(
      io.peltaro.proto.shaded.io.grpc.Channel channel) {
    return new DatapointReceiverFutureStub(channel);
  }

  /**
   * Server base class. A subclass overrides receiveDatapoint and then registers itself through
   * bindService.
   */
  public static abstract class DatapointReceiverImplBase implements io.peltaro.proto.shaded.io.grpc.BindableService {

    public void receiveDatapoint(io.peltaro.lib.entity.proto.Datapoint request,
        io.peltaro.proto.shaded.io.grpc.stub.StreamObserver<io.peltaro.lib.entity.proto.Reply> responseObserver) {
      // Default behavior when a subclass does not override: replies on responseObserver with
      // status UNIMPLEMENTED.
      io.peltaro.proto.shaded.io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getReceiveDatapointMethod(), responseObserver);
    }

    /**
     * Final, so every subclass binds the same way: the shared method descriptor is paired with a
     * handler that carries METHODID_RECEIVE_DATAPOINT, which is what the handler's switch
     * dispatches on.
     */
    @java.lang.Override public final io.peltaro.proto.shaded.io.grpc.ServerServiceDefinition bindService() {
      return io.peltaro.proto.shaded.io.grpc.ServerServiceDefinition.builder(getServiceDescriptor())
          .addMethod(
            getReceiveDatapointMethod(),
            io.peltaro.proto.shaded.io.grpc.stub.ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                io.peltaro.lib.entity.proto.Datapoint,
                io.peltaro.lib.entity.proto.Reply>(
                  this, METHODID_RECEIVE_DATAPOINT)))
          .build();
    }
  }

  /**
   * Stubs are immutable. AbstractStub's with-style option methods call build to make a copy on the
   * same channel with new CallOptions.
   */
  public static final class DatapointReceiverStub extends io.peltaro.proto.shaded.io.grpc.stub.AbstractStub<DatapointReceiverStub> {
    private DatapointReceiverStub(io.peltaro.proto.shaded.io.grpc.Channel channel) {
      super(channel);
    }

    private DatapointReceiverStub(io.peltaro.proto.shaded.io.grpc.Channel channel,
        io.peltaro.proto.shaded.io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected DatapointReceiverStub build(io.peltaro.proto.shaded.io.grpc.Channel channel,
        io.peltaro.proto.shaded.io.grpc.CallOptions callOptions) {
      return new DatapointReceiverStub(channel, callOptions);
    }

    public void receiveDatapoint(io.peltaro.lib.entity.proto.Datapoint request,
        io.peltaro.proto.shaded.io.grpc.stub.StreamObserver<io.peltaro.lib.entity.proto.Reply> responseObserver) {
      // Starts the call and returns without waiting. The reply, or the failure status, arrives
      // later on responseObserver.
      io.peltaro.proto.shaded.io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getReceiveDatapointMethod(), getCallOptions()), request, responseObserver);
    }
  }

  public static final class DatapointReceiverBlockingStub extends io.peltaro.proto.shaded.io.grpc.stub.AbstractStub<DatapointReceiverBlockingStub> {
    private DatapointReceiverBlockingStub(io.peltaro.proto.shaded.io.grpc.Channel channel) {
      super(channel);
    }

    private DatapointReceiverBlockingStub(io.peltaro.proto.shaded.io.grpc.Channel channel,
        io.peltaro.proto.shaded.io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected DatapointReceiverBlockingStub build(io.peltaro.proto.shaded.io.grpc.Channel channel,
        io.peltaro.proto.shaded.io.grpc.CallOptions callOptions) {
      return new DatapointReceiverBlockingStub(channel, callOptions);
    }

    public io.peltaro.lib.entity.proto.Reply receiveDatapoint(io.peltaro.lib.entity.proto.Datapoint request) {
      // Waits on the calling thread for the single Reply. A failed call surfaces as an unchecked
      // gRPC status exception.
      return io.peltaro.proto.shaded.io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getReceiveDatapointMethod(), getCallOptions(), request);
    }
  }

  public static final class DatapointReceiverFutureStub extends io.peltaro.proto.shaded.io.grpc.stub.AbstractStub<DatapointReceiverFutureStub> {
    private DatapointReceiverFutureStub(io.peltaro.proto.shaded.io.grpc.Channel channel) {
      super(channel);
    }

    private DatapointReceiverFutureStub(io.peltaro.proto.shaded.io.grpc.Channel channel,
        io.peltaro.proto.shaded.io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected DatapointReceiverFutureStub build(io.peltaro.proto.shaded.io.grpc.Channel channel,
        io.peltaro.proto.shaded.io.grpc.CallOptions callOptions) {
      return new DatapointReceiverFutureStub(channel, callOptions);
    }

    public ListenableFuture<io.peltaro.lib.entity.proto.Reply> receiveDatapoint(
        io.peltaro.lib.entity.proto.Datapoint request) {
      // The returned future completes with the Reply, or fails with the call's status.
      return io.peltaro.proto.shaded.io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getReceiveDatapointMethod(), getCallOptions()), request);
    }
  }

  /**
   * The only method id. MethodHandlers' switch and bindService must agree on this value.
   */
  private static final int METHODID_RECEIVE_DATAPOINT = 0;

  /**
   * Implements all four server handler shapes so that one class can serve any method kind,
   * although only the unary shape is dispatched to here.
   */
  private static final class MethodHandlers<Req, Resp> implements
      io.peltaro.proto.shaded.io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
      io.peltaro.proto.shaded.io.grpc.stub.ServerCalls.ServerStreamingMethod<Req, Resp>,
      io.peltaro.proto.shaded.io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
      io.peltaro.proto.shaded.io.grpc.stub.ServerCalls.BidiStreamingMethod<Req, Resp> {
    private final DatapointReceiverImplBase serviceImpl;
    private final int methodId;

    MethodHandlers(DatapointReceiverImplBase serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public void invoke(Req request, io.peltaro.proto.shaded.io.grpc.stub.StreamObserver<Resp> responseObserver) {
      switch (methodId) {
        case METHODID_RECEIVE_DATAPOINT:
          // These casts match because bindService pairs this id only with the Datapoint/Reply
          // method descriptor.
          serviceImpl.receiveDatapoint((io.peltaro.lib.entity.proto.Datapoint) request,
              (io.peltaro.proto.shaded.io.grpc.stub.StreamObserver<io.peltaro.lib.entity.proto.Reply>) responseObserver);
          break;
        default:
          // Reached only if a handler is built with an id that no case handles.
          throw new AssertionError();
      }
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public io.peltaro.proto.shaded.io.grpc.stub.StreamObserver<Req> invoke(
        io.peltaro.proto.shaded.io.grpc.stub.StreamObserver<Resp> responseObserver) {
      // The service declares no streaming methods, so every id fails here.
      switch (methodId) {
        default:
          throw new AssertionError();
      }
    }
  }

  /**
   * Links the gRPC descriptors back to the protobuf schema built in DatapointOuterClass. The
   * service is looked up by its simple name within that file, and findServiceByName yields null if
   * it is absent.
   */
  private static abstract class DatapointReceiverBaseDescriptorSupplier
      implements io.peltaro.proto.shaded.io.grpc.protobuf.ProtoFileDescriptorSupplier, io.peltaro.proto.shaded.io.grpc.protobuf.ProtoServiceDescriptorSupplier {
    DatapointReceiverBaseDescriptorSupplier() {}

    @java.lang.Override
    public io.peltaro.proto.shaded.com.google.protobuf.Descriptors.FileDescriptor getFileDescriptor() {
      return io.peltaro.lib.entity.proto.DatapointOuterClass.getDescriptor();
    }

    @java.lang.Override
    public io.peltaro.proto.shaded.com.google.protobuf.Descriptors.ServiceDescriptor getServiceDescriptor() {
      return getFileDescriptor().findServiceByName("DatapointReceiver");
    }
  }

  /**
   * Adds nothing to its base; it serves as the schema source of the service descriptor.
   */
  private static final class DatapointReceiverFileDescriptorSupplier
      extends DatapointReceiverBaseDescriptorSupplier {
    DatapointReceiverFileDescriptorSupplier() {}
  }

  /**
   * Resolves its method by name at call time, within the service found by the base class.
   */
  private static final class DatapointReceiverMethodDescriptorSupplier
      extends DatapointReceiverBaseDescriptorSupplier
      implements io.peltaro.proto.shaded.io.grpc.protobuf.ProtoMethodDescriptorSupplier {
    private final String methodName;

    DatapointReceiverMethodDescriptorSupplier(String methodName) {
      this.methodName = methodName;
    }

    @java.lang.Override
    public io.peltaro.proto.shaded.com.google.protobuf.Descriptors.MethodDescriptor getMethodDescriptor() {
      return getServiceDescriptor().findMethodByName(methodName);
    }
  }

  /**
   * Cached service descriptor, built at most once by getServiceDescriptor.
   */
  private static volatile io.peltaro.proto.shaded.io.grpc.ServiceDescriptor serviceDescriptor;

  /**
   * Same double-checked pattern as the method getter. It registers the shared method descriptor,
   * so the service and the stubs refer to the same instance.
   */
  public static io.peltaro.proto.shaded.io.grpc.ServiceDescriptor getServiceDescriptor() {
    io.peltaro.proto.shaded.io.grpc.ServiceDescriptor result = serviceDescriptor;
    if (result == null) {
      synchronized (DatapointReceiverGrpc.class) {
        result = serviceDescriptor;
        if (result == null) {
          serviceDescriptor = result = io.peltaro.proto.shaded.io.grpc.ServiceDescriptor.newBuilder(SERVICE_NAME)
              .setSchemaDescriptor(new DatapointReceiverFileDescriptorSupplier())
              .addMethod(getReceiveDatapointMethod())
              .build();
        }
      }
    }
    return result;
  }
}
