/*
 * Tracks the smallest and largest long accepted, and combine merges two partial results, which
 * suits the combiner of a stream collect.
 */
package io.peltaro.lib.util.streams;

import java.util.function.LongConsumer;

public class MinMax implements LongConsumer {
    /**
     * With no input, min stays Long.MAX_VALUE and max stays Long.MIN_VALUE.
     */
    public Long min = Long.MAX_VALUE;
    public Long max = Long.MIN_VALUE;

    @Override
    public void accept(long value) {
        min = Math.min(min, value);
        max = Math.max(max, value);
    }

    public void combine(MinMax other) {
        min = Math.min(min, other.min);
        max = Math.max(max, other.max);
    }
}
