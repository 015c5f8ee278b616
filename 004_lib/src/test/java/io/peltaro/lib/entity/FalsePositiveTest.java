/*
 * Round-trips a FalsePositive wrapped in Identifiable through JacksonConfig's mapper and checks
 * both the JSON shape and the restored values. The identifier is written as "_id" and the
 * detection hash as a JSON string. The detection becomes a nested object, and each trigger entry
 * becomes an object with a key field.
 */
package io.peltaro.lib.entity;

import static org.junit.Assert.assertEquals;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.peltaro.lib.entity.proto.Detection;
import io.peltaro.lib.jackson.JacksonConfig;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.regex.Pattern;

import org.junit.Test;

public class FalsePositiveTest {

    private final ObjectMapper mapper = JacksonConfig.objectMapper();

    @Test
    public void identifiableFalsePositiveAsJson() throws Exception {
        Detection detection = Detection.newBuilder().setName("xss").setOnKey("q").setHash(7).build();
        FalsePositive fp = new FalsePositive(12345678901234L, "dp-1",
                Collections.singletonList(new AbstractMap.SimpleEntry<>("q", "<script>")),
                Collections.singletonList(Pattern.compile("^q$")), detection);

        JsonNode json = mapper.readTree(mapper.writeValueAsString(new Identifiable<>("id-1", fp)));
        assertEquals("id-1", json.get("_id").asText());
        // textValue is null unless the node is a string, so this shows the long is written as
        // text.
        assertEquals("12345678901234", json.get("detectionHash").textValue());
        assertEquals("xss", json.get("detection").get("name").asText());
        assertEquals("q", json.get("triggerSet").get(0).get("key").asText());

        // The TypeReference keeps the generic parameter so the inner value is read as
        // FalsePositive. Key patterns come back compiled from their source strings.
        Identifiable<FalsePositive> read = mapper.readValue(json.toString(), new TypeReference<Identifiable<FalsePositive>>() {});
        assertEquals("id-1", read.getIdentifier());
        FalsePositive back = read.getIdentifiable();
        assertEquals(fp.getDetectionHash(), back.getDetectionHash());
        assertEquals(detection, back.getDetection());
        assertEquals(fp.getTriggerSet(), back.getTriggerSet());
        assertEquals("^q$", back.getKeyPatterns().get(0).pattern());
        assertEquals(fp.getCreationDate(), back.getCreationDate());
    }
}
