/*
 * Contract for a map of blocks keyed by id and a way to reload it.
 */
package io.peltaro.plugins.java.blocking;

import io.peltaro.lib.entity.proto.Block;

import java.util.Map;

public interface BlockingManager {
    Map<String, Block> getBlacklist();
    Block getBlock(String id);
    void fetchBlacklist();
}
