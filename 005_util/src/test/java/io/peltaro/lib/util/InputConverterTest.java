/*
 * Checks InputConverter's mapping between nested JSON and flat dot-joined keys, covering arrays,
 * empty objects and nulls. It also checks how unflatten treats a key that is both a value and a
 * parent, a prefix listed as excluded, and an array and an object sharing one path.
 */
package io.peltaro.lib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.gson.JsonParser;

import io.peltaro.lib.util.exception.DataModelException;

import org.junit.Test;

public class InputConverterTest {

    @Test
    public void flattenAndUnflattenRoundTrip() {
        String nested = "{\"a\":{\"b\":1,\"c\":[{\"d\":{\"e\":2}},3]},\"f\":{},\"g\":null}";
        // Objects inside an array are flattened on their own, so d.e keeps only its own path and
        // does not take the a.c prefix.
        String flat = "{\"a.b\":1,\"a.c\":[{\"d.e\":2},3],\"f\":{},\"g\":null}";
        assertEquals(flat, InputConverter.flatten(nested).toString());
        assertEquals(JsonParser.parseString(nested), InputConverter.unflatten(flat));
    }

    @Test
    public void excludedFieldsAndPrimitiveUnderUnderscore() {
        // Keys under the excluded input prefix stay dotted inside input, while a primitive that
        // also has children moves under the _ key as a string.
        assertEquals("{\"input\":{\"x\":0,\"x.y\":1},\"a\":{\"_\":\"1\",\"b\":{\"c\":2}}}",
                InputConverter.unflatten("{\"input.x\":0,\"input.x.y\":1,\"a\":1,\"a.b.c\":2}", new String[]{"input"}).toString());
        // the same when the nested key comes first
        assertEquals("{\"a\":{\"b\":2,\"_\":\"1\"}}", InputConverter.unflatten("{\"a.b\":2,\"a\":1}").toString());
    }

    @Test
    public void arrayAndObjectOnOnePathFail() {
        assertThrows(DataModelException.class, () -> InputConverter.unflatten("{\"a\":[1],\"a.b\":2}"));
    }
}
