/*
 * Checks the util JacksonConfig mapper on a Joda Interval built from two DateTimes and on a
 * FalsePositive. The FalsePositive's long hash is written as a string, its trigger set as
 * key/value objects, its date as an ISO-8601 UTC string and its protobuf detection in the form
 * ProtoUtils.proto2String gives. Reading the JSON back restores the trigger set, the date and the
 * detection.
 */
package io.peltaro.lib.util;

import static org.junit.Assert.assertEquals;

import com.fasterxml.jackson.databind.ObjectMapper;

import io.peltaro.lib.entity.FalsePositive;
import io.peltaro.lib.entity.proto.Detection;
import io.peltaro.lib.entity.util.ProtoUtils;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.Interval;
import org.junit.Test;

public class JacksonConfigTest {

    private final ObjectMapper mapper = JacksonConfig.jackson2JsonObjectMapper().getObjectMapper();

    @Test
    public void writesAndReadsItsTypes() throws Exception {
        assertEquals("{\"start\":1000,\"end\":2000}", mapper.writeValueAsString(new Interval(new DateTime(1000), new DateTime(2000))));

        FalsePositive fp = new FalsePositive(1L, "dp", Collections.singletonList(new AbstractMap.SimpleEntry<>("q", "x")),
                Collections.emptyList(), Detection.newBuilder().setName("sqli").build());
        fp.setCreationDate(new Date(1577934245678L));
        String json = mapper.writeValueAsString(fp);
        // The expected string fixes the order in which properties are written, so a change in
        // property ordering breaks this assertion even when the values are right.
        assertEquals("{\"detectionHash\":\"1\",\"triggerSet\":[{\"key\":\"q\",\"value\":\"x\"}],\"keyPatterns\":[],"
                + "\"creationDate\":\"2020-01-02T03:04:05.678Z\",\"dataPointIdentifier\":\"dp\",\"detection\":"
                + ProtoUtils.proto2String(fp.getDetection()) + "}", json);

        FalsePositive back = mapper.readValue(json, FalsePositive.class);
        assertEquals(fp.getTriggerSet(), back.getTriggerSet());
        assertEquals(fp.getCreationDate(), back.getCreationDate());
        assertEquals(fp.getDetection(), back.getDetection());
    }
}
