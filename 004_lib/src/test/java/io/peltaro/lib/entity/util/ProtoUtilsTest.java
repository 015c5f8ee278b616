/*
 * Checks ProtoUtils conversions between Datapoint, its JSON forms and Elasticsearch documents,
 * plus lookup of single values by dotted path. The sample datapoint has both "user" and
 * "user.name" as input keys. Every conversion must therefore keep dotted input keys flat, or nest
 * them the way the Elasticsearch form does.
 */
package io.peltaro.lib.entity.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.peltaro.lib.entity.DataModelException;
import io.peltaro.lib.entity.proto.Datapoint;
import io.peltaro.lib.entity.proto.Detection;
import io.peltaro.lib.entity.proto.Error;

import org.junit.Test;

public class ProtoUtilsTest {

    private final Datapoint datapoint = Datapoint.newBuilder()
            .putContext("url", "/a")
            .putInput("user", "b").putInput("user.name", "bob")
            .putMeta("m", "v")
            .addErrors(Error.newBuilder().setType("E").setLine(3))
            .addDetections(Detection.newBuilder().setName("d").setRule(Detection.Rule.newBuilder().setId("r1")))
            .build();

    @Test
    public void convertsToJsonAndBack() throws Exception {
        // Four routes must give an equal Datapoint: the proto2String text, the Gson tree from
        // proto2Json, the Jackson mapper's output, and toProtoJson with the default excluded
        // fields.
        String json = ProtoUtils.proto2String(datapoint);
        assertEquals(datapoint, ProtoUtils.convert(json, Datapoint.class));
        assertEquals(datapoint, ProtoUtils.convert(ProtoUtils.proto2Json(datapoint), Datapoint.class));
        assertEquals(datapoint, ProtoUtils.convert(ProtoUtils.objectMapper().writeValueAsString(datapoint), Datapoint.class));
        // dotted keys in the excluded fields stay flat, also beside a key that is a prefix of them
        assertEquals(datapoint, ProtoUtils.convert(ProtoUtils.toProtoJson(json, ProtoUtils.UNFLATTEN_EXCLUDED_FIELDS), Datapoint.class));
        // Truncated JSON surfaces as DataModelException rather than a parser exception.
        assertThrows(DataModelException.class, () -> ProtoUtils.convert("{\"context\":", Datapoint.class));
    }

    @Test
    public void toProtoJsonDropsNullsAndMetaArrays() {
        // Null values are dropped, and so is a meta entry holding an array, while its scalar
        // sibling stays. Dotted top-level keys are nested, and the excluded "input" keeps "a.b"
        // flat.
        JsonObject json = ProtoUtils.toProtoJson("{\"context.url\":\"/a\",\"context.gone\":null,\"meta\":{\"m\":[1],\"k\":\"v\"},\"input\":{\"a.b\":\"1\"}}", "input");
        assertEquals("{\"context\":{\"url\":\"/a\"},\"meta\":{\"k\":\"v\"},\"input\":{\"a.b\":\"1\"}}", json.toString());
    }

    @Test
    public void esDocumentNestsEveryDottedKey() {
        JsonObject doc = JsonParser.parseString(ProtoUtils.proto2EsDocument(datapoint)).getAsJsonObject();
        // In the document "user" becomes an object with its own value under "_" and the dotted key
        // nested as "name".
        assertEquals("{\"_\":\"b\",\"name\":\"bob\"}", doc.getAsJsonObject("input").get("user").toString());
        assertEquals("r1", doc.getAsJsonArray("detections").get(0).getAsJsonObject().getAsJsonObject("rule").get("id").getAsString());
    }

    @Test
    public void getValueForKey() {
        JsonObject json = ProtoUtils.proto2Json(datapoint);
        // The first segment names a top-level field and the rest is the key inside it, so
        // "input.user.name" resolves to the flat key "user.name".
        assertEquals("/a", ProtoUtils.getValueForKey("context.url", json));
        assertEquals("bob", ProtoUtils.getValueForKey("input.user.name", json));
        // A path with no key after the field gives IllegalArgumentException. An absent key, an
        // unknown field or a field holding an array, such as errors, each give DataModelException.
        assertThrows(IllegalArgumentException.class, () -> ProtoUtils.getValueForKey("context", json));
        assertThrows(DataModelException.class, () -> ProtoUtils.getValueForKey("context.missing", json));
        assertThrows(DataModelException.class, () -> ProtoUtils.getValueForKey("nothing.url", json));
        assertThrows(DataModelException.class, () -> ProtoUtils.getValueForKey("errors.type", json));
        // a path holding an object has no single value
        assertThrows(DataModelException.class, () -> ProtoUtils.getValueForKey("input.o",
                JsonParser.parseString("{\"input\":{\"o\":{\"p\":\"1\"}}}").getAsJsonObject()));
    }
}
