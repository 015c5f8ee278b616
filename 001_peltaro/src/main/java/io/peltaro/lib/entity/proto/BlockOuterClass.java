/*
 * Holds the protobuf descriptor for the Block message and the field accessor table that the
 * reflection API uses. The static initializer rebuilds the file descriptor from its serialized
 * form and links it to the Datapoint file descriptor it depends on. It then picks out the Block
 * message type and binds its fields to accessor names. Everything else reads these statics, so the
 * class must finish initializing before any reflective Block access runs.
 */
package io.peltaro.lib.entity.proto;

import io.peltaro.proto.shaded.com.google.protobuf.Descriptors;
import io.peltaro.proto.shaded.com.google.protobuf.ExtensionRegistry;
import io.peltaro.proto.shaded.com.google.protobuf.ExtensionRegistryLite;
import io.peltaro.proto.shaded.com.google.protobuf.GeneratedMessageV3;

public final class BlockOuterClass {
    private BlockOuterClass() {}
    /**
     * No extensions are declared, so registration adds nothing; the ExtensionRegistry overload
     * below just casts and delegates here.
     */
    public static void registerAllExtensions(
            ExtensionRegistryLite registry) {
    }

    public static void registerAllExtensions(
            ExtensionRegistry registry) {
        registerAllExtensions(
                (ExtensionRegistryLite) registry);
    }
    static final Descriptors.Descriptor
            internal_static_proto_Block_descriptor;
    static final
    GeneratedMessageV3.FieldAccessorTable
            internal_static_proto_Block_fieldAccessorTable;

    public static Descriptors.FileDescriptor
    getDescriptor() {
        return descriptor;
    }
    /**
     * Not final because it is assigned from inside the assigner callback during the static
     * initializer, before getDescriptor is first called.
     */
    private static  Descriptors.FileDescriptor
            descriptor;
    static {
        String[] descriptorData = {
                "\n\013Block.proto\022\005proto\032\017Datapoint.proto\"\233\001"
                        + "\n\005Block\022\n\n\002id\030\001 \001(\t\022\016\n\006active\030\002 \001(\010\022\023\n\013de"
                        + "scription\030\003 \001(\t\022\021\n\tcreatedBy\030\004 \001(\t\022\024\n\014cr"
                        + "eationDate\030\005 \001(\003\022\022\n\nupdateDate\030\006 \001(\003\022$\n\n"
                        + "datapoints\030\007 \003(\0132\020.proto.DatapointB\037\n\033io"
                        + ".peltaro.lib.entity.protoP\001P\000b\006proto3"
        };
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
                new Descriptors.FileDescriptor.    InternalDescriptorAssigner() {
                    public ExtensionRegistry assignDescriptors(
                            Descriptors.FileDescriptor root) {
                        descriptor = root;
                        return null;
                    }
                };
        // Calling DatapointOuterClass.getDescriptor() in the dependency array forces that class to
        // initialize first, so the dependency exists when this descriptor is resolved.
        Descriptors.FileDescriptor
                .internalBuildGeneratedFileFrom(descriptorData,
                        new Descriptors.FileDescriptor[] {
                                DatapointOuterClass.getDescriptor(),
                        }, assigner);
        internal_static_proto_Block_descriptor =
                getDescriptor().getMessageTypes().get(0);
        // The names must follow the field order of the message descriptor, and each is turned into
        // accessor names such as getCreationDate, so the two lists must stay in step for
        // reflective access to work.
        internal_static_proto_Block_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_proto_Block_descriptor,
                new String[] { "Id", "Active", "Description", "CreatedBy", "CreationDate", "UpdateDate", "Datapoints", });
        DatapointOuterClass.getDescriptor();
    }

    // @@protoc_insertion_point(outer_class_scope)
}
