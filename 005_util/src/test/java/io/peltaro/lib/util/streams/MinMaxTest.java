/*
 * Checks that MinMax works as a three-part stream collector, including under a parallel stream
 * that splits the range and combines partial results.
 */
package io.peltaro.lib.util.streams;

import static org.junit.Assert.assertEquals;

import java.util.stream.LongStream;

import org.junit.Test;

public class MinMaxTest {

    @Test
    public void collectsMinAndMax() {
        MinMax minMax = LongStream.rangeClosed(-50, 200).parallel().collect(MinMax::new, MinMax::accept, MinMax::combine);
        assertEquals(-50, (long) minMax.min);
        assertEquals(200, (long) minMax.max);

        // With no elements, min stays at Long.MAX_VALUE and max at Long.MIN_VALUE, the starting
        // values of a new MinMax.
        MinMax empty = LongStream.empty().collect(MinMax::new, MinMax::accept, MinMax::combine);
        assertEquals(Long.MAX_VALUE, (long) empty.min);
        assertEquals(Long.MIN_VALUE, (long) empty.max);
    }
}
