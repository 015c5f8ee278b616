package io.peltaro.lib.entity.proto;

import io.peltaro.proto.shaded.com.google.protobuf.ByteString;
import io.peltaro.proto.shaded.com.google.protobuf.MessageOrBuilder;

import java.util.List;

/**
 * Read-only view shared by the Error message and its builder. Under proto3 rules, a string field
 * that was never set reads as "" and a numeric field as 0, never null.
 */
public interface ErrorOrBuilder extends
    MessageOrBuilder {

  /**
   * <code>int32 code = 1;</code>
   * @return The code.
   */
  int getCode();

  /**
   * <code>string description = 2;</code>
   * @return The description.
   */
  String getDescription();

  /**
   * <code>string description = 2;</code>
   * @return The bytes for description.
   */
  ByteString
      getDescriptionBytes();

  /**
   * <code>string location = 3;</code>
   * @return The location.
   */
  String getLocation();

  /**
   * <code>string location = 3;</code>
   * @return The bytes for location.
   */
  ByteString
      getLocationBytes();

  /**
   * <code>int32 line = 4;</code>
   * @return The line.
   */
  int getLine();

  /**
   * <code>string type = 5;</code>
   * @return The type.
   */
  String getType();

  /**
   * <code>string type = 5;</code>
   * @return The bytes for type.
   */
  ByteString
      getTypeBytes();

  /**
   * <code>.proto.GeneratedBy generated_by = 6;</code>
   * @return The enum numeric value on the wire for generatedBy.
   */
  int getGeneratedByValue();

  /**
   * <code>.proto.GeneratedBy generated_by = 6;</code>
   * @return The generatedBy.
   */
  io.peltaro.lib.entity.proto.GeneratedBy getGeneratedBy();

  /**
   * <code>int64 hash = 7;</code>
   * @return The hash.
   */
  long getHash();

  /**
   * <code>repeated string context = 8;</code>
   * @return A list containing the context.
   */
  List<String>
      getContextList();
  /**
   * <code>repeated string context = 8;</code>
   * @return The count of context.
   */
  int getContextCount();
  /**
   * <code>repeated string context = 8;</code>
   * @param index The index of the element to return.
   * @return The context at the given index.
   */
  String getContext(int index);
  /**
   * <code>repeated string context = 8;</code>
   * @param index The index of the value to return.
   * @return The bytes of the context at the given index.
   */
  ByteString
      getContextBytes(int index);
}
