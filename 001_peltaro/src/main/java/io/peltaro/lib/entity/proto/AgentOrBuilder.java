package io.peltaro.lib.entity.proto;

import io.peltaro.proto.shaded.com.google.protobuf.ByteString;
import io.peltaro.proto.shaded.com.google.protobuf.MessageOrBuilder;

/**
 * Read-only view shared by the Agent message and its builder, so callers can accept either without
 * building first.
 */
public interface AgentOrBuilder extends
        // @@protoc_insertion_point(interface_extends:proto.Agent)
        MessageOrBuilder {

    /**
     * <pre>
     * Name of the agent
     * </pre>
     *
     * <code>string name = 1;</code>
     */
    String getName();
    /**
     * <pre>
     * Name of the agent
     * </pre>
     *
     * <code>string name = 1;</code>
     */
    ByteString
    getNameBytes();

    /**
     * <pre>
     * Agent type
     * </pre>
     *
     * <code>.proto.Agent.Type type = 2;</code>
     */
    int getTypeValue();
    /**
     * <pre>
     * Agent type
     * </pre>
     *
     * <code>.proto.Agent.Type type = 2;</code>
     */
    Agent.Type getType();
}
