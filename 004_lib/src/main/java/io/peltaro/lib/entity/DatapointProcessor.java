/*
 * Binds both type parameters of Processor to the protobuf Datapoint.Builder type.
 */
package io.peltaro.lib.entity;

import io.peltaro.lib.entity.proto.Datapoint;

public interface DatapointProcessor extends Processor<Datapoint.Builder, Datapoint.Builder> {
}
