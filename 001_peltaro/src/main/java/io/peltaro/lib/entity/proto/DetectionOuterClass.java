/*
 * Holds the protobuf descriptor for the Detection message and its nested types, using the protobuf
 * runtime in the io.peltaro.proto.shaded package. A static initializer builds it once from
 * serialized descriptor data. It first makes sure the GeneratedBy and Grade descriptors are built,
 * parses the data against them, and receives the resulting file descriptor through a callback. It
 * then walks that descriptor by index to fill one Descriptor field and one reflective
 * FieldAccessorTable per message type. Java runs the initializer before the first outside static
 * access, so all statics are assigned by the time any caller reaches getDescriptor.
 */
package io.peltaro.lib.entity.proto;

/**
 * Static-only holder; every message type gets a Descriptor and FieldAccessorTable pair. They are
 * package-private, so only code in io.peltaro.lib.entity.proto can read them.
 */
public final class DetectionOuterClass {
  /**
   * Descriptor of the top-level Detection message, taken as index 0 of the file's message types.
   */
  static final io.peltaro.proto.shaded.com.google.protobuf.Descriptors.Descriptor
    internal_static_proto_Detection_descriptor;
  /**
   * Binds each of Detection's twenty fields, by position, to the camel-case name the runtime uses
   * to find its accessors by reflection.
   */
  static final 
    io.peltaro.proto.shaded.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_proto_Detection_fieldAccessorTable;
  /**
   * Descriptor of Rule, nested type 0 inside Detection.
   */
  static final io.peltaro.proto.shaded.com.google.protobuf.Descriptors.Descriptor
    internal_static_proto_Detection_Rule_descriptor;
  /**
   * Accessor table for Rule's five fields, in the same positional order as its descriptor.
   */
  static final 
    io.peltaro.proto.shaded.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_proto_Detection_Rule_fieldAccessorTable;
  /**
   * Descriptor of StandardsMapping, nested type 1 inside Detection.
   */
  static final io.peltaro.proto.shaded.com.google.protobuf.Descriptors.Descriptor
    internal_static_proto_Detection_StandardsMapping_descriptor;
  static final 
    io.peltaro.proto.shaded.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_proto_Detection_StandardsMapping_fieldAccessorTable;
  /**
   * Descriptor of ApplicableTo, nested type 2 inside Detection.
   */
  static final io.peltaro.proto.shaded.com.google.protobuf.Descriptors.Descriptor
    internal_static_proto_Detection_ApplicableTo_descriptor;
  static final 
    io.peltaro.proto.shaded.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_proto_Detection_ApplicableTo_fieldAccessorTable;
  /**
   * Descriptor of VendorImplementation, nested type 3 inside Detection, which is itself the parent
   * of the next three types.
   */
  static final io.peltaro.proto.shaded.com.google.protobuf.Descriptors.Descriptor
    internal_static_proto_Detection_VendorImplementation_descriptor;
  static final 
    io.peltaro.proto.shaded.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_proto_Detection_VendorImplementation_fieldAccessorTable;
  /**
   * Nested type 0 of VendorImplementation; it is the only one of the three with a field.
   */
  static final io.peltaro.proto.shaded.com.google.protobuf.Descriptors.Descriptor
    internal_static_proto_Detection_VendorImplementation_CoreRuleSet_descriptor;
  static final 
    io.peltaro.proto.shaded.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_proto_Detection_VendorImplementation_CoreRuleSet_fieldAccessorTable;
  /**
   * Nested type 1 of VendorImplementation, with no fields.
   */
  static final io.peltaro.proto.shaded.com.google.protobuf.Descriptors.Descriptor
    internal_static_proto_Detection_VendorImplementation_F5_descriptor;
  static final 
    io.peltaro.proto.shaded.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_proto_Detection_VendorImplementation_F5_fieldAccessorTable;
  /**
   * Nested type 2 of VendorImplementation, with no fields.
   */
  static final io.peltaro.proto.shaded.com.google.protobuf.Descriptors.Descriptor
    internal_static_proto_Detection_VendorImplementation_Incapsula_descriptor;
  static final 
    io.peltaro.proto.shaded.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_proto_Detection_VendorImplementation_Incapsula_fieldAccessorTable;

  /**
   * Set only by the assigner callback while the static initializer runs, and null until
   * internalBuildGeneratedFileFrom calls back.
   */
  private static io.peltaro.proto.shaded.com.google.protobuf.Descriptors.FileDescriptor descriptor;

  static {
    // Serialized file descriptor, split into pieces that are joined at compile time and read back
    // one byte per character. Changing any escape changes the parsed descriptor. If parsing fails,
    // the static initializer throws and the class surfaces ExceptionInInitializerError.
    java.lang.String[] descriptorData = {
      "\n\017Detection.proto\022\005proto\032\021GeneratedBy.pr"
          + "oto\032\013Grade.proto\"\220\022\n\tDetection\022\013\n\003ids\030\001 "
          + "\001(\t\022\014\n\004name\030\002 \001(\t\022\023\n\013description\030\003 \001(\t\022'"
          + "\n\006reason\030\t \001(\0162\027.proto.Detection.Reason\022"
          + "\016\n\006on_key\030\020 \001(\t\022\020\n\010by_input\030\021 \001(\t\022\016\n\006err"
          + "ors\030\r \003(\t\022#\n\004rule\030\023 \001(\0132\025.proto.Detectio"
          + "n.Rule\0224\n\rapplicable_to\030\026 \001(\0132\035.proto.De"
          + "tection.ApplicableTo\022\016\n\006attack\030\030 \001(\t\022<\n\021"
          + "standards_mapping\030\025 \001(\0132!.proto.Detectio"
          + "n.StandardsMapping\022\014\n\004tags\030\022 \003(\t\022D\n\025vend"
          + "or_implementation\030\027 \001(\0132%.proto.Detectio"
          + "n.VendorImplementation\022\020\n\010severity\030\005 \001(\002"
          + "\022\021\n\tcertainty\030\006 \001(\002\022\016\n\006impact\030\031 \001(\002\022\033\n\005g"
          + "rade\030\024 \001(\0162\014.proto.Grade\022\014\n\004hash\030\016 \001(\003\022\021"
          + "\n\trule_hash\030\017 \001(\003\022(\n\014generated_by\030\n \001(\0162"
          + "\022.proto.GeneratedBy\032O\n\004Rule\022\n\n\002id\030\001 \001(\t\022"
          + "\017\n\007version\030\002 \001(\t\022\016\n\006source\030\003 \001(\t\022\014\n\004file"
          + "\030\004 \001(\t\022\014\n\004line\030\005 \001(\003\032k\n\020StandardsMapping"
          + "\022\013\n\003crs\030\001 \003(\t\022\016\n\006wasctc\030\002 \003(\t\022\r\n\005owasp\030\003"
          + " \003(\t\022\013\n\003pci\030\004 \003(\t\022\021\n\tappsensor\030\005 \003(\t\022\013\n\003"
          + "cve\030\006 \003(\t\032G\n\014ApplicableTo\022\023\n\013applicatio"
          + "n\030\007 \003(\t\022\020\n\010language\030\010 \003(\t\022\020\n\010platform\030\t "
          + "\003(\t\032J\n\024VendorImplementation\032\037\n\013CoreRuleS"
          + "et\022\020\n\010paranoia\030\001 \001(\003\032\004\n\002F5\032\013\n\tIncapsula\""
          + "\206\001\n\006Reason\022\020\n\014KNOWN_ATTACK\020\000\022\007\n\003CVE\020\003\022\010"
          + "\n\004TOOL\020\002\022\r\n\tHEURISTIC\020\004\022\016\n\nREPUTATION\020\005"
          + "\022\r\n\tBEHAVIOUR\020\001\022\026\n\022PROTOCOL_VIOLATION\020\006\022"
          + "\021\n\rINFORMATIONAL\020\007\"\314\t\n\006Attack\022\026\n\022AUTOMA"
          + "TION_CRAWLER\020\000\022\030\n\024AUTOMATION_SCRIPTING\020"
          + "\001\022\037\n\033AUTOMATION_SECURITY_SCANNER\020\002\022&\n\"PR"
          + "OTOCOL_VIOLATION_EMPTY_HEADER_UA\020\n\022\036\n\032PR"
          + "OTOCOL_VIOLATION_EVASION\020\013\022#\n\037PROTOCOL_V"
          + "IOLATION_INVALID_HREQ\020\014\022\"\n\036PROTOCOL_VIOL"
          + "ATION_INVALID_REQ\020\r\022\036\n\032PROTOCOL_VIOLATIO"
          + "N_IP_HOST\020\016\022,\n(PROTOCOL_VIOLATION_MISSIN"
          + "G_HEADER_ACCEPT\020\017\022*\n&PROTOCOL_VIOLATION_"
          + "MISSING_HEADER_HOST\020\020\022(\n$PROTOCOL_VIOLAT"
          + "ION_MISSING_HEADER_UA\020\021\022#\n\037PROTOCOL_VIOL"
          + "ATION_CONTENT_TYPE\020\022\022+\n\'PROTOCOL_VIOLATI"
          + "ON_CONTENT_TYPE_CHARSET\020\023\022%\n!PROTOCOL_VI"
          + "OLATION_MISSING_HEADER\020\024\022 \n\034WEB_ATTACK_"
          + "COMMAND_INJECTION\020\036\022\034\n\030WEB_ATTACK_DIR_TR"
          + "AVERSAL\020\037\022\035\n\031WEB_ATTACK_FILE_INJECTION\020 "
          + "\022\034\n\030WEB_ATTACK_PHP_INJECTION\020!\022 \n\034WEB_AT"
          + "TACK_REQUEST_SMUGGLING\020\"\022\022\n\016WEB_ATTACK_R"
          + "FI\020#\022\037\n\033WEB_ATTACK_SESSION_FIXATION\020$\022\034\n"
          + "\030WEB_ATTACK_SQL_INJECTION\020%\022\022\n\016WEB_ATTAC"
          + "K_XSS\020&\022\023\n\017WEB_ATTACK_CSRF\020\'\022\'\n#WEB_ATTA"
          + "CK_HTTP_PARAMETER_POLLUTION\020(\022\036\n\032WEB_ATTA"
          + "CK_ABNORMAL_ESCAPE\020)\022\035\n\031WEB_ATTACK_MALICI"
          + "OUS_FILE\020*\022*\n&BEHAVIOR_PREDICTABLE_RESOUR"
          + "CE_LOCATION\0202\022(\n$BEHAVIOR_INSUFFICIENT_AU"
          + "THENTICATION\0203\022#\n\037POLICY_CONTENT_TYPE_NOT"
          + "_ALLOWED\020F\022\037\n\033POLICY_ENCODING_NOT_ALLOWED"
          + "\020G\022\031\n\025POLICY_EXT_RESTRICTED\020H\022\034\n\030POLICY_"
          + "HEADER_RESTRICTED\020I\022\022\n\016POLICY_IP_HOST\020J\022\035"
          + "\n\031POLICY_METHOD_NOT_ALLOWED\020K\022\037\n\033POLICY_P"
          + "ROTOCOL_NOT_ALLOWED\020L\022\025\n\021POLICY_SIZE_LIMI"
          + "T\020MJ\004\010\004\020\005J\004\010\007\020\010J\004\010\010\020\tJ\004\010\013\020\014J\004\010\014\020\rR\004type"
          + "R\005inputR\brelevantB\037\n\033io.peltaro.lib.en"
          + "tity.protoP\001P\000P\001b\006proto3"
    };
    // Callback the runtime invokes once the file descriptor is built. Storing root here is what
    // makes getDescriptor() usable from the lookups below.
    io.peltaro.proto.shaded.com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
        new io.peltaro.proto.shaded.com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
          @Override
          public io.peltaro.proto.shaded.com.google.protobuf.ExtensionRegistry assignDescriptors(
              io.peltaro.proto.shaded.com.google.protobuf.Descriptors.FileDescriptor root) {
            // Must run before any index lookup below, because every lookup starts from
            // getDescriptor().
            descriptor = root;
            // Returning null tells the runtime there is no extension registry to apply, consistent
            // with the empty registerAllExtensions below.
            return null;
          }
        };
    // Parses descriptorData and links it to the two dependency descriptors. Calling their
    // getDescriptor() runs those classes' static initializers first, so the Grade and GeneratedBy
    // types are complete before this file refers to them. The assigner is invoked before this call
    // returns.
    io.peltaro.proto.shaded.com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new io.peltaro.proto.shaded.com.google.protobuf.Descriptors.FileDescriptor[] {
          io.peltaro.lib.entity.proto.GeneratedByOuterClass.getDescriptor(),
          io.peltaro.lib.entity.proto.GradeOuterClass.getDescriptor(),
        }, assigner);
    // getDescriptor() now returns what the assigner just stored; index 0 is the first top-level
    // message type in the parsed data.
    internal_static_proto_Detection_descriptor = getDescriptor().getMessageTypes().get(0);
    // The runtime reads the name array by position against the fields in declaration order, so
    // name i serves field i. Adding, removing or reordering a field in the descriptor needs the
    // same change here, or accessors bind to the wrong field.
    internal_static_proto_Detection_fieldAccessorTable = new 
      io.peltaro.proto.shaded.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_proto_Detection_descriptor,
        new java.lang.String[] { "Ids", "Name", "Description", "Reason", "OnKey", "ByInput", "Errors", "Rule", "ApplicableTo", "Attack", "StandardsMapping", "Tags", "VendorImplementation", "Severity", "Certainty", "Impact", "Grade", "Hash", "RuleHash", "GeneratedBy", });
    // Nested indices 0 to 3 follow the declaration order of Rule, StandardsMapping, ApplicableTo
    // and VendorImplementation inside Detection. Each lookup depends on the Detection descriptor
    // assigned just above.
    internal_static_proto_Detection_Rule_descriptor = internal_static_proto_Detection_descriptor.getNestedTypes().get(0);
    internal_static_proto_Detection_Rule_fieldAccessorTable = new 
      io.peltaro.proto.shaded.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_proto_Detection_Rule_descriptor,
        new java.lang.String[] { "Id", "Version", "Source", "File", "Line", });
    // Six repeated-string names in declaration order; index 1 is taken only because
    // StandardsMapping is declared second among Detection's nested types.
    internal_static_proto_Detection_StandardsMapping_descriptor = internal_static_proto_Detection_descriptor.getNestedTypes().get(1);
    internal_static_proto_Detection_StandardsMapping_fieldAccessorTable = new 
      io.peltaro.proto.shaded.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_proto_Detection_StandardsMapping_descriptor,
        new java.lang.String[] { "Crs", "Wasctc", "Owasp", "Pci", "Appsensor", "Cve", });
    // Three names in declaration order for ApplicableTo; a nested type inserted ahead of it would
    // shift this index.
    internal_static_proto_Detection_ApplicableTo_descriptor = internal_static_proto_Detection_descriptor.getNestedTypes().get(2);
    internal_static_proto_Detection_ApplicableTo_fieldAccessorTable = new 
      io.peltaro.proto.shaded.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_proto_Detection_ApplicableTo_descriptor,
        new java.lang.String[] { "Application", "Language", "Platform", });
    // The name array is empty because this type declares no fields of its own; it only contains
    // the three types resolved next.
    internal_static_proto_Detection_VendorImplementation_descriptor = internal_static_proto_Detection_descriptor.getNestedTypes().get(3);
    internal_static_proto_Detection_VendorImplementation_fieldAccessorTable = new 
      io.peltaro.proto.shaded.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_proto_Detection_VendorImplementation_descriptor,
        new java.lang.String[] { });
    // These three lookups go one level deeper, indexing VendorImplementation's nested types 0, 1
    // and 2 rather than Detection's.
    internal_static_proto_Detection_VendorImplementation_CoreRuleSet_descriptor = internal_static_proto_Detection_VendorImplementation_descriptor.getNestedTypes().get(0);
    internal_static_proto_Detection_VendorImplementation_CoreRuleSet_fieldAccessorTable = new 
      io.peltaro.proto.shaded.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_proto_Detection_VendorImplementation_CoreRuleSet_descriptor,
        new java.lang.String[] { "Paranoia", });
    // Empty name array, since this nested type has no fields.
    internal_static_proto_Detection_VendorImplementation_F5_descriptor = internal_static_proto_Detection_VendorImplementation_descriptor.getNestedTypes().get(1);
    internal_static_proto_Detection_VendorImplementation_F5_fieldAccessorTable = new 
      io.peltaro.proto.shaded.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_proto_Detection_VendorImplementation_F5_descriptor,
        new java.lang.String[] { });
    // Empty name array, since this nested type has no fields.
    internal_static_proto_Detection_VendorImplementation_Incapsula_descriptor = internal_static_proto_Detection_VendorImplementation_descriptor.getNestedTypes().get(2);
    internal_static_proto_Detection_VendorImplementation_Incapsula_fieldAccessorTable = new 
      io.peltaro.proto.shaded.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_proto_Detection_VendorImplementation_Incapsula_descriptor,
        new java.lang.String[] { });
    io.peltaro.lib.entity.proto.GeneratedByOuterClass.getDescriptor();
    io.peltaro.lib.entity.proto.GradeOuterClass.getDescriptor();
  }

  /**
   * The private constructor prevents instances; the class exists only for its statics.
   */
  private DetectionOuterClass() {}

  /**
   * Registers nothing, because this file declares no extensions; the registry passed in is left
   * unchanged.
   */
  public static void registerAllExtensions(
      io.peltaro.proto.shaded.com.google.protobuf.ExtensionRegistryLite registry) {
  }

  public static void registerAllExtensions(
      io.peltaro.proto.shaded.com.google.protobuf.ExtensionRegistry registry) {
    // The cast is required: without it, overload resolution picks this more specific
    // ExtensionRegistry method again, and the call recurses until the stack overflows.
    registerAllExtensions(
        (io.peltaro.proto.shaded.com.google.protobuf.ExtensionRegistryLite) registry);
  }

  /**
   * Returns the file descriptor that the assigner stored during static initialization.
   */
  public static io.peltaro.proto.shaded.com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
}
