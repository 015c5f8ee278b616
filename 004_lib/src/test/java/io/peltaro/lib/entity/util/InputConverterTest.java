/*
 * Covers conversion between nested JSON and dotted keys. flatten joins object keys with dots but
 * keeps arrays, flattening the objects inside them. unflatten reverses this and returns already
 * nested input unchanged. Empty objects survive both ways.
 */
package io.peltaro.lib.entity.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.gson.JsonParser;

import io.peltaro.lib.entity.DataModelException;

import org.junit.Test;

public class InputConverterTest {

    private static final String NESTED = "{\"a\":{\"b\":1,\"c\":[{\"d\":{\"e\":2}},3]},\"f\":{}}";
    private static final String FLAT = "{\"a.b\":1,\"a.c\":[{\"d.e\":2},3],\"f\":{}}";

    @Test
    public void flattenAndUnflattenRoundTrip() {
        assertEquals(FLAT, InputConverter.flatten(NESTED).toString());
        assertEquals(JsonParser.parseString(NESTED), InputConverter.unflatten(FLAT));
        assertEquals(JsonParser.parseString(NESTED), InputConverter.unflatten(NESTED));
    }

    @Test
    public void excludedFieldsKeepTheRestOfThePathFlat() {
        // Keys under an excluded top-level field such as "input" stay dotted, while dotted keys
        // elsewhere still nest.
        assertEquals("{\"input\":{\"x\":0,\"x.y\":1},\"other\":{\"x\":{\"y\":2}}}",
                InputConverter.unflatten("{\"input\":{\"x\":0,\"x.y\":1},\"other.x.y\":2}", new String[]{"input"}).toString());
    }

    @Test
    public void primitiveMovesUnderUnderscore() {
        // When a key holds both a value and children, the value moves under "_" as a string, in
        // the key order of the input.
        assertEquals("{\"a\":{\"_\":\"1\",\"b\":2}}", InputConverter.unflatten("{\"a\":1,\"a.b\":2}").toString());
        // the same when the nested key comes first
        assertEquals("{\"a\":{\"b\":2,\"_\":\"1\"}}", InputConverter.unflatten("{\"a.b\":2,\"a\":1}").toString());
    }

    @Test
    public void arrayAndObjectOnOnePathFail() {
        // A path holding an array cannot also take an object child, so unflatten throws
        // DataModelException.
        assertThrows(DataModelException.class, () -> InputConverter.unflatten("{\"a\":[1],\"a.b\":2}"));
    }
}
