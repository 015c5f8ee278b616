/*
 * Holds the protobuf file descriptor for the Invocation schema, along with one descriptor and one
 * field accessor table per message type. All of them are built once, in the static initializer,
 * when the class loads. The initializer parses the embedded serialized descriptor into a
 * FileDescriptor and stores it through an assigner callback. It then walks the message tree by
 * index to pick out Invocation, its nested SQLInvocation, and that type's nested EndpointEntry,
 * Query and Query's ParameterEntry. The accessor names and nested-type indices must stay in step
 * with the descriptor data.
 */
package io.peltaro.lib.entity.proto;

import io.peltaro.proto.shaded.com.google.protobuf.Descriptors;
import io.peltaro.proto.shaded.com.google.protobuf.ExtensionRegistry;
import io.peltaro.proto.shaded.com.google.protobuf.ExtensionRegistryLite;
import io.peltaro.proto.shaded.com.google.protobuf.GeneratedMessageV3;

public final class InvocationOuterClass {
  /**
   * Private constructor, so the class cannot be instantiated from outside and serves only as a
   * holder of static state.
   */
  private InvocationOuterClass() {}

  /**
   * Empty body: nothing is added to the registry.
   */
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {}

  /**
   * Casts the full registry to its lite supertype and delegates, so both overloads share the one
   * empty body.
   */
  public static void registerAllExtensions(
      ExtensionRegistry registry) {
    registerAllExtensions(
        (ExtensionRegistryLite) registry);
  }
  /**
   * Descriptor and accessor-table pairs, one pair per message type. They are package-private and
   * assigned exactly once, in the static block below.
   */
  static final Descriptors.Descriptor
    internal_static_proto_Invocation_descriptor;
  static final
    GeneratedMessageV3.FieldAccessorTable
      internal_static_proto_Invocation_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_proto_Invocation_SQLInvocation_descriptor;
  static final
    GeneratedMessageV3.FieldAccessorTable
      internal_static_proto_Invocation_SQLInvocation_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_proto_Invocation_SQLInvocation_EndpointEntry_descriptor;
  static final
    GeneratedMessageV3.FieldAccessorTable
      internal_static_proto_Invocation_SQLInvocation_EndpointEntry_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_proto_Invocation_SQLInvocation_Query_descriptor;
  static final
    GeneratedMessageV3.FieldAccessorTable
      internal_static_proto_Invocation_SQLInvocation_Query_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_proto_Invocation_SQLInvocation_Query_ParameterEntry_descriptor;
  static final
    GeneratedMessageV3.FieldAccessorTable
      internal_static_proto_Invocation_SQLInvocation_Query_ParameterEntry_fieldAccessorTable;

  /**
   * Calling this static method triggers class initialization first, so the descriptor has already
   * been set by the time it is returned.
   */
  public static Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  /**
   * Not final because it is assigned inside the anonymous assigner callback, where a static final
   * field cannot be written.
   */
  private static  Descriptors.FileDescriptor
      descriptor;
  static {
    // Serialized schema descriptor split across concatenated literals. Any change to it shifts
    // what the index lookups below resolve to.
    String[] descriptorData = {
      "\n\020Invocation.proto\022\005proto\"\327\003\n\nInvocation" +
      "\0228\n\017sql_invocations\030\001 \003(\0132\037.proto.Invoca" +
      "tion.SQLInvocation\032\216\003\n\rSQLInvocation\0226\n\007" +
      "queries\030\001 \003(\0132%.proto.Invocation.SQLInvo" +
      "cation.Query\022?\n\010endpoint\030\002 \003(\0132-.proto.I" +
      "nvocation.SQLInvocation.EndpointEntry\022\031\n\021" +
      "prepare_statement\030\003 \001(\t\022\024\n\014prepare_call\030\004" +
      " \001(\t\032/\n\rEndpointEntry\022\013\n\003key\030\001 \001(\t\022\r\n\005va" +
      "lue\030\002 \001(\t:\0028\001\032\241\001\n\005Query\022\r\n\005query\030\001 \001(\t\022" +
      "\016\n\006tables\030\003 \003(\t\022G\n\tparameter\030\002 \003(\01324.pro" +
      "to.Invocation.SQLInvocation.Query.Paramet" +
      "erEntry\0320\n\016ParameterEntry\022\013\n\003key\030\001 \001(\t\022\r" +
      "\n\005value\030\002 \001(\t:\0028\001B\037\n\033io.peltaro.lib.en" +
      "tity.protoP\001b\006proto3"
    };
     // Receives the built root descriptor and stores it in the static field. Returning null
     // supplies no extension registry.
     Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
        new Descriptors.FileDescriptor.    InternalDescriptorAssigner() {
          public ExtensionRegistry assignDescriptors(
              Descriptors.FileDescriptor root) {
            descriptor = root;
            return null;
          }
        };
    // The empty array means the schema is built without depending on other descriptor files. This
    // call must run before the lookups below, since they read the descriptor it stores.
    Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
        }, assigner);
    // Takes the first top-level message type as the Invocation descriptor. Its accessor table
    // names the single field in camel case as SqlInvocations.
    internal_static_proto_Invocation_descriptor =
      getDescriptor().getMessageTypes().get(0);
    internal_static_proto_Invocation_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        internal_static_proto_Invocation_descriptor,
        new String[] { "SqlInvocations", });
    // SQLInvocation is nested type 0 of Invocation. Its four accessor names follow the field order
    // queries, endpoint, prepare_statement, prepare_call.
    internal_static_proto_Invocation_SQLInvocation_descriptor =
      internal_static_proto_Invocation_descriptor.getNestedTypes().get(0);
    internal_static_proto_Invocation_SQLInvocation_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        internal_static_proto_Invocation_SQLInvocation_descriptor,
        new String[] { "Queries", "Endpoint", "PrepareStatement", "PrepareCall", });
    // Within SQLInvocation, nested type 0 is read as EndpointEntry and nested type 1 as Query, so
    // reordering the nested types in the descriptor would swap them.
    internal_static_proto_Invocation_SQLInvocation_EndpointEntry_descriptor =
      internal_static_proto_Invocation_SQLInvocation_descriptor.getNestedTypes().get(0);
    internal_static_proto_Invocation_SQLInvocation_EndpointEntry_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        internal_static_proto_Invocation_SQLInvocation_EndpointEntry_descriptor,
        new String[] { "Key", "Value", });
    internal_static_proto_Invocation_SQLInvocation_Query_descriptor =
      internal_static_proto_Invocation_SQLInvocation_descriptor.getNestedTypes().get(1);
    internal_static_proto_Invocation_SQLInvocation_Query_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        internal_static_proto_Invocation_SQLInvocation_Query_descriptor,
        new String[] { "Query", "Tables", "Parameter", });
    // ParameterEntry is nested type 0 of Query. Like EndpointEntry, it is a key/value entry type
    // with accessor names Key and Value, backing the parameter map.
    internal_static_proto_Invocation_SQLInvocation_Query_ParameterEntry_descriptor =
      internal_static_proto_Invocation_SQLInvocation_Query_descriptor.getNestedTypes().get(0);
    internal_static_proto_Invocation_SQLInvocation_Query_ParameterEntry_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        internal_static_proto_Invocation_SQLInvocation_Query_ParameterEntry_descriptor,
        new String[] { "Key", "Value", });
  }
}
