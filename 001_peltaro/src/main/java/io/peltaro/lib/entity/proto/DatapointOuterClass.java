/*
 * Builds the protobuf file descriptor for Datapoint and its companion messages once, when the
 * class loads, and caches per-message descriptors and reflection accessor tables for the message
 * classes in this package. The static block parses the embedded serialized descriptor against six
 * dependency file descriptors and receives the built root through an assigner callback. It then
 * picks out each message and nested type by its position. Class initialization finishes before
 * getDescriptor can be reached, so callers never see the fields unset. Extension registration does
 * nothing, because the lite overload has an empty body.
 */
package io.peltaro.lib.entity.proto;

public final class DatapointOuterClass {
  /**
   * Private constructor: the class holds only static state and is never instantiated.
   */
  private DatapointOuterClass() {}

  /**
   * Empty body, so calling either overload leaves the given registry unchanged.
   */
  public static void registerAllExtensions(
      io.peltaro.proto.shaded.com.google.protobuf.ExtensionRegistryLite registry) {}

  public static void registerAllExtensions(
      io.peltaro.proto.shaded.com.google.protobuf.ExtensionRegistry registry) {
    // The cast selects the lite overload. Without it, Java would resolve the call to this same,
    // more specific overload, and it would recurse until the stack overflows.
    registerAllExtensions((io.peltaro.proto.shaded.com.google.protobuf.ExtensionRegistryLite) registry);
  }
  /**
   * Descriptor of the top-level Datapoint message, taken as message type 0 of the file in the
   * static block and read by Datapoint's reflection code.
   */
  static final io.peltaro.proto.shaded.com.google.protobuf.Descriptors.Descriptor
    internal_static_proto_Datapoint_descriptor;
  /**
   * Reflection table that binds Datapoint's twelve fields to their accessor methods by name, built
   * right after its descriptor.
   */
  static final 
    io.peltaro.proto.shaded.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_proto_Datapoint_fieldAccessorTable;
  /**
   * Descriptor of Datapoint's nested type 0, a key/value entry type; the next three pairs follow
   * the same pattern at nested indexes 1 to 3.
   */
  static final io.peltaro.proto.shaded.com.google.protobuf.Descriptors.Descriptor
    internal_static_proto_Datapoint_ContextEntry_descriptor;
  static final 
    io.peltaro.proto.shaded.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_proto_Datapoint_ContextEntry_fieldAccessorTable;
  static final io.peltaro.proto.shaded.com.google.protobuf.Descriptors.Descriptor
    internal_static_proto_Datapoint_EndpointEntry_descriptor;
  static final 
    io.peltaro.proto.shaded.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_proto_Datapoint_EndpointEntry_fieldAccessorTable;
  static final io.peltaro.proto.shaded.com.google.protobuf.Descriptors.Descriptor
    internal_static_proto_Datapoint_MetaEntry_descriptor;
  static final 
    io.peltaro.proto.shaded.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_proto_Datapoint_MetaEntry_fieldAccessorTable;
  static final io.peltaro.proto.shaded.com.google.protobuf.Descriptors.Descriptor
    internal_static_proto_Datapoint_InputEntry_descriptor;
  static final 
    io.peltaro.proto.shaded.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_proto_Datapoint_InputEntry_fieldAccessorTable;
  /**
   * Nested type 4 of Datapoint, the last nested entry type; its Value is a message rather than a
   * string, per the accessor table built below.
   */
  static final io.peltaro.proto.shaded.com.google.protobuf.Descriptors.Descriptor
    internal_static_proto_Datapoint_PersonalDataEntry_descriptor;
  static final 
    io.peltaro.proto.shaded.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_proto_Datapoint_PersonalDataEntry_fieldAccessorTable;
  /**
   * Top-level message type 1, with the single accessor name Value.
   */
  static final io.peltaro.proto.shaded.com.google.protobuf.Descriptors.Descriptor
    internal_static_proto_PersonalData_descriptor;
  static final 
    io.peltaro.proto.shaded.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_proto_PersonalData_fieldAccessorTable;
  /**
   * Top-level message type 2, with accessor names Name and Type.
   */
  static final io.peltaro.proto.shaded.com.google.protobuf.Descriptors.Descriptor
    internal_static_proto_Agent_descriptor;
  static final 
    io.peltaro.proto.shaded.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_proto_Agent_fieldAccessorTable;
  /**
   * Top-level message type 3, with accessor names Explanation and Grade.
   */
  static final io.peltaro.proto.shaded.com.google.protobuf.Descriptors.Descriptor
    internal_static_proto_Notable_descriptor;
  static final 
    io.peltaro.proto.shaded.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_proto_Notable_fieldAccessorTable;
  /**
   * Top-level message type 4, with the single accessor name Message.
   */
  static final io.peltaro.proto.shaded.com.google.protobuf.Descriptors.Descriptor
    internal_static_proto_Reply_descriptor;
  static final 
    io.peltaro.proto.shaded.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_proto_Reply_fieldAccessorTable;

  /**
   * Returns the root file descriptor. It is non-null once the static block has run, which the JVM
   * guarantees before any caller gets here.
   */
  public static io.peltaro.proto.shaded.com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  /**
   * Not final: it is assigned from inside the assigner's callback, and Java does not allow a
   * static final field to be assigned from an inner class.
   */
  private static  io.peltaro.proto.shaded.com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // Serialized file descriptor, with each char carrying one byte. The library joins the array
    // elements back into one byte sequence before parsing, so where the literals are split has no
    // meaning.
    java.lang.String[] descriptorData = {
      "\n\017Datapoint.proto\022\005proto\032\013Error.proto\032\017D" +
      "etection.proto\032\020Invocation.proto\032\023Vulner" +
      "ability.proto\032\021DataLeakage.proto\032\013Grade." +
      "proto\"\234\006\n\tDatapoint\022.\n\007context\030\001 \003(\0132\035.pr" +
      "oto.Datapoint.ContextEntry\022\034\n\006errors\030\002 \003" +
      "(\0132\014.proto.Error\0220\n\010endpoint\030\003 \003(\0132\036.pro" +
      "to.Datapoint.EndpointEntry\022(\n\004meta\030\004 \003(\013" +
      "2\032.proto.Datapoint.MetaEntry\022$\n\ndetectio" +
      "ns\030\005 \003(\0132\020.proto.Detection\022*\n\005input\030\006 \003(" +
      "\0132\033.proto.Datapoint.InputEntry\022%\n\ninvoca" +
      "tion\030\007 \001(\0132\021.proto.Invocation\022-\n\017vulnerab" +
      "ilities\030\t \003(\0132\024.proto.Vulnerability\022)\n\rd",
      "ata_leakages\030\n \003(\0132\022.proto.DataLeakage\0229\n" +
      "\rpersonal_data\030\013 \003(\0132\".proto.Datapoint.P" +
      "ersonalDataEntry\022\033\n\005agent\030\014 \001(\0132\014.proto." +
      "Agent\022\037\n\007notable\030\r \001(\0132\016.proto.Notable\032.\n" +
      "\014ContextEntry\022\013\n\003key\030\001 \001(\t\022\r\n\005value\030\002 \001(" +
      "\t:\0028\001\032/\n\rEndpointEntry\022\013\n\003key\030\001 \001(\t\022\r\n\005v" +
      "alue\030\002 \001(\t:\0028\001\032+\n\tMetaEntry\022\013\n\003key\030\001 \001(\t" +
      "\022\r\n\005value\030\002 \001(\t:\0028\001\032,\n\nInputEntry\022\013\n\003key" +
      "\030\001 \001(\t\022\r\n\005value\030\002 \001(\t:\0028\001\032H\n\021PersonalDat" +
      "aEntry\022\013\n\003key\030\001 \001(\t\022\"\n\005value\030\002 \001(\0132\023.prot",
      "o.PersonalData:\0028\001J\004\010\010\020\tR\rnonCompliance\"" +
      "\035\n\014PersonalData\022\r\n\005value\030\001 \003(\t\"m\n\005Agent\022" +
      "\014\n\004name\030\001 \001(\t\022\037\n\004type\030\002 \001(\0162\021.proto.Agent" +
      ".Type\"5\n\004Type\022\013\n\007BROWSER\020\000\022\007\n\003BOT\020\001\022\013\n\007S" +
      "CANNER\020\002\022\n\n\006SCRIPT\020\003\";\n\007Notable\022\023\n\013expla" +
      "nation\030\001 \001(\t\022\033\n\005grade\030\002 \001(\0162\014.proto.Grad" +
      "e\"\030\n\005Reply\022\017\n\007message\030\001 \001(\t2I\n\021Datapoin" +
      "tReceiver\0224\n\020receiveDatapoint\022\020.proto.Da" +
      "tapoint\032\014.proto.Reply\"\000B\"\n\033io.peltaro." +
      "lib.entity.protoP\001\210\001\001P\000P\001P\002P\003P\004P\005b\006proto3"
    };
    // Callback that the library invokes with the freshly built root. Storing it here is what lets
    // getDescriptor() work for the rest of this block. Returning null means there is no extension
    // registry to fill in.
    io.peltaro.proto.shaded.com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
        new io.peltaro.proto.shaded.com.google.protobuf.Descriptors.FileDescriptor.    InternalDescriptorAssigner() {
          public io.peltaro.proto.shaded.com.google.protobuf.ExtensionRegistry assignDescriptors(
              io.peltaro.proto.shaded.com.google.protobuf.Descriptors.FileDescriptor root) {
            descriptor = root;
            return null;
          }
        };
    // Parses the bytes and resolves type references against the listed dependencies. Calling each
    // dependency's getDescriptor() also forces that class to initialize first, so its descriptor
    // exists before this file links to it. After this call, descriptor holds the root.
    io.peltaro.proto.shaded.com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new io.peltaro.proto.shaded.com.google.protobuf.Descriptors.FileDescriptor[] {
          io.peltaro.lib.entity.proto.ErrorOuterClass.getDescriptor(),
          io.peltaro.lib.entity.proto.DetectionOuterClass.getDescriptor(),
          io.peltaro.lib.entity.proto.InvocationOuterClass.getDescriptor(),
          io.peltaro.lib.entity.proto.VulnerabilityOuterClass.getDescriptor(),
          io.peltaro.lib.entity.proto.DataLeakageOuterClass.getDescriptor(),
          io.peltaro.lib.entity.proto.GradeOuterClass.getDescriptor(),
        }, assigner);
    // getMessageTypes() lists top-level messages in declaration order, so index 0 is Datapoint.
    // Inserting or reordering a message in the schema shifts every index used below, and each one
    // would have to be updated.
    internal_static_proto_Datapoint_descriptor =
      getDescriptor().getMessageTypes().get(0);
    // Each name is a camel-case stem that the table combines with accessor prefixes to find
    // methods on the message and builder classes by reflection. The names must follow the
    // descriptor's field order: twelve names here for twelve fields.
    internal_static_proto_Datapoint_fieldAccessorTable = new
      io.peltaro.proto.shaded.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_proto_Datapoint_descriptor,
        new java.lang.String[] { "Context", "Errors", "Endpoint", "Meta", "Detections", "Input", "Invocation", "Vulnerabilities", "DataLeakages", "PersonalData", "Agent", "Notable", });
    // Nested types are indexed the same way as top-level ones: 0 through 4 follow declaration
    // order within Datapoint.
    internal_static_proto_Datapoint_ContextEntry_descriptor =
      internal_static_proto_Datapoint_descriptor.getNestedTypes().get(0);
    // Key and Value are the two fields that every entry type here exposes.
    internal_static_proto_Datapoint_ContextEntry_fieldAccessorTable = new
      io.peltaro.proto.shaded.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_proto_Datapoint_ContextEntry_descriptor,
        new java.lang.String[] { "Key", "Value", });
    internal_static_proto_Datapoint_EndpointEntry_descriptor =
      internal_static_proto_Datapoint_descriptor.getNestedTypes().get(1);
    internal_static_proto_Datapoint_EndpointEntry_fieldAccessorTable = new
      io.peltaro.proto.shaded.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_proto_Datapoint_EndpointEntry_descriptor,
        new java.lang.String[] { "Key", "Value", });
    internal_static_proto_Datapoint_MetaEntry_descriptor =
      internal_static_proto_Datapoint_descriptor.getNestedTypes().get(2);
    internal_static_proto_Datapoint_MetaEntry_fieldAccessorTable = new
      io.peltaro.proto.shaded.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_proto_Datapoint_MetaEntry_descriptor,
        new java.lang.String[] { "Key", "Value", });
    internal_static_proto_Datapoint_InputEntry_descriptor =
      internal_static_proto_Datapoint_descriptor.getNestedTypes().get(3);
    internal_static_proto_Datapoint_InputEntry_fieldAccessorTable = new
      io.peltaro.proto.shaded.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_proto_Datapoint_InputEntry_descriptor,
        new java.lang.String[] { "Key", "Value", });
    internal_static_proto_Datapoint_PersonalDataEntry_descriptor =
      internal_static_proto_Datapoint_descriptor.getNestedTypes().get(4);
    internal_static_proto_Datapoint_PersonalDataEntry_fieldAccessorTable = new
      io.peltaro.proto.shaded.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_proto_Datapoint_PersonalDataEntry_descriptor,
        new java.lang.String[] { "Key", "Value", });
    // Index 1: the first top-level message after Datapoint.
    internal_static_proto_PersonalData_descriptor =
      getDescriptor().getMessageTypes().get(1);
    internal_static_proto_PersonalData_fieldAccessorTable = new
      io.peltaro.proto.shaded.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_proto_PersonalData_descriptor,
        new java.lang.String[] { "Value", });
    internal_static_proto_Agent_descriptor =
      getDescriptor().getMessageTypes().get(2);
    internal_static_proto_Agent_fieldAccessorTable = new
      io.peltaro.proto.shaded.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_proto_Agent_descriptor,
        new java.lang.String[] { "Name", "Type", });
    internal_static_proto_Notable_descriptor =
      getDescriptor().getMessageTypes().get(3);
    internal_static_proto_Notable_fieldAccessorTable = new
      io.peltaro.proto.shaded.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_proto_Notable_descriptor,
        new java.lang.String[] { "Explanation", "Grade", });
    internal_static_proto_Reply_descriptor =
      getDescriptor().getMessageTypes().get(4);
    internal_static_proto_Reply_fieldAccessorTable = new
      io.peltaro.proto.shaded.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_proto_Reply_descriptor,
        new java.lang.String[] { "Message", });
    // Touches each dependency class once more after linking, so all of them are initialized by the
    // time this static block completes.
    io.peltaro.lib.entity.proto.ErrorOuterClass.getDescriptor();
    io.peltaro.lib.entity.proto.DetectionOuterClass.getDescriptor();
    io.peltaro.lib.entity.proto.InvocationOuterClass.getDescriptor();
    io.peltaro.lib.entity.proto.VulnerabilityOuterClass.getDescriptor();
    io.peltaro.lib.entity.proto.DataLeakageOuterClass.getDescriptor();
    io.peltaro.lib.entity.proto.GradeOuterClass.getDescriptor();
  }

  // @@protoc_insertion_point(outer_class_scope)
}
