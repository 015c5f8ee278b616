package io.peltaro.lib.entity.proto;

import io.peltaro.proto.shaded.com.google.protobuf.ByteString;
import io.peltaro.proto.shaded.com.google.protobuf.MessageOrBuilder;

import java.util.List;

/**
 * Read-only view shared by Block and its builder; the datapoints accessors take indexes from zero
 * up to the count minus one.
 */
public interface BlockOrBuilder extends
        // @@protoc_insertion_point(interface_extends:proto.Block)
        MessageOrBuilder {

    /**
     * <pre>
     * Unique identifier of a block
     * </pre>
     *
     * <code>string id = 1;</code>
     */
    String getId();
    /**
     * <pre>
     * Unique identifier of a block
     * </pre>
     *
     * <code>string id = 1;</code>
     */
    ByteString
    getIdBytes();

    /**
     * <pre>
     * Determines whether a block is active
     * </pre>
     *
     * <code>bool active = 2;</code>
     */
    boolean getActive();

    /**
     * <pre>
     * Description of a block
     * </pre>
     *
     * <code>string description = 3;</code>
     */
    String getDescription();
    /**
     * <pre>
     * Description of a block
     * </pre>
     *
     * <code>string description = 3;</code>
     */
    ByteString
    getDescriptionBytes();

    /**
     * <pre>
     * Username of  creator
     * </pre>
     *
     * <code>string createdBy = 4;</code>
     */
    String getCreatedBy();
    /**
     * <pre>
     * Username of  creator
     * </pre>
     *
     * <code>string createdBy = 4;</code>
     */
    ByteString
    getCreatedByBytes();

    /**
     * <pre>
     * Block creation date
     * </pre>
     *
     * <code>int64 creationDate = 5;</code>
     */
    long getCreationDate();

    /**
     * <pre>
     * Block update date
     * </pre>
     *
     * <code>int64 updateDate = 6;</code>
     */
    long getUpdateDate();

    /**
     * <pre>
     * List of datapoints in block
     * </pre>
     *
     * <code>repeated .proto.Datapoint datapoints = 7;</code>
     */
    List<Datapoint>
    getDatapointsList();
    /**
     * <pre>
     * List of datapoints in block
     * </pre>
     *
     * <code>repeated .proto.Datapoint datapoints = 7;</code>
     */
    Datapoint getDatapoints(int index);
    /**
     * <pre>
     * List of datapoints in block
     * </pre>
     *
     * <code>repeated .proto.Datapoint datapoints = 7;</code>
     */
    int getDatapointsCount();
    /**
     * <pre>
     * List of datapoints in block
     * </pre>
     *
     * <code>repeated .proto.Datapoint datapoints = 7;</code>
     */
    List<? extends DatapointOrBuilder>
    getDatapointsOrBuilderList();
    /**
     * <pre>
     * List of datapoints in block
     * </pre>
     *
     * <code>repeated .proto.Datapoint datapoints = 7;</code>
     */
    DatapointOrBuilder getDatapointsOrBuilder(
            int index);
}
