/*
 * Builds the protobuf file descriptor for the Error message once, in a static initializer, after
 * making sure the GeneratedBy descriptor exists. It then derives the Error descriptor and its
 * reflective field accessor table from that descriptor. getDescriptor returns the file descriptor
 * that the assigner callback stores during the build.
 */
package io.peltaro.lib.entity.proto;

public final class ErrorOuterClass {
  static final io.peltaro.proto.shaded.com.google.protobuf.Descriptors.Descriptor
    internal_static_proto_Error_descriptor;
  static final 
    io.peltaro.proto.shaded.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_proto_Error_fieldAccessorTable;

  /**
   * Assigned only inside the assigner callback below, and read afterwards by getDescriptor.
   */
  private static io.peltaro.proto.shaded.com.google.protobuf.Descriptors.FileDescriptor descriptor;

  static {
    // Serialized descriptor bytes, one byte per character. They must stay byte-exact, or the
    // static initializer fails with ExceptionInInitializerError.
    java.lang.String[] descriptorData = {
      "\n\013Error.proto\022\005proto\032\021GeneratedBy.proto\"\241"
          + "\001\n\005Error\022\014\n\004code\030\001 \001(\005\022\023\n\013description\030\002 " 
          + "\001(\t\022\020\n\blocation\030\003 \001(\t\022\014\n\004line\030\004 \001(\005\022\014\n\004ty"
          + "pe\030\005 \001(\t\022(\n\014generated_by\030\006 \001(\0162\022.proto.G"
          + "eneratedBy\022\014\n\004hash\030\007 \001(\003\022\017\n\007context\030\010 \003("
          + "\tB\037\n\033io.peltaro.lib.entity.protoP\001P\000b\006"
          + "proto3"
    };
    io.peltaro.proto.shaded.com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
        new io.peltaro.proto.shaded.com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
          @Override
          public io.peltaro.proto.shaded.com.google.protobuf.ExtensionRegistry assignDescriptors(
              io.peltaro.proto.shaded.com.google.protobuf.Descriptors.FileDescriptor root) {
            // Needed before the lookup below, which reaches the Error type through
            // getDescriptor().
            descriptor = root;
            return null;
          }
        };
    // GeneratedBy is the single dependency, needed to resolve the enum type of the GeneratedBy
    // field. Calling its getDescriptor runs that class's static initializer first.
    io.peltaro.proto.shaded.com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new io.peltaro.proto.shaded.com.google.protobuf.Descriptors.FileDescriptor[] {
          io.peltaro.lib.entity.proto.GeneratedByOuterClass.getDescriptor(),
        }, assigner);
    internal_static_proto_Error_descriptor = getDescriptor().getMessageTypes().get(0);
    // Eight names, matched by position to Error's fields in declaration order. They must track any
    // field change in the descriptor, or accessors bind to the wrong field.
    internal_static_proto_Error_fieldAccessorTable = new 
      io.peltaro.proto.shaded.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_proto_Error_descriptor,
        new java.lang.String[] { "Code", "Description", "Location", "Line", "Type", "GeneratedBy", "Hash", "Context", });
    io.peltaro.lib.entity.proto.GeneratedByOuterClass.getDescriptor();
  }

  private ErrorOuterClass() {}

  public static void registerAllExtensions(
      io.peltaro.proto.shaded.com.google.protobuf.ExtensionRegistryLite registry) {
  }

  public static void registerAllExtensions(
      io.peltaro.proto.shaded.com.google.protobuf.ExtensionRegistry registry) {
    // The cast selects the Lite overload; without it this method would call itself forever.
    registerAllExtensions(
        (io.peltaro.proto.shaded.com.google.protobuf.ExtensionRegistryLite) registry);
  }

  public static io.peltaro.proto.shaded.com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
}
