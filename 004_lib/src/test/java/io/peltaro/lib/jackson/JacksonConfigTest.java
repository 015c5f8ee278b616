/*
 * Checks that the object mapper from JacksonConfig writes a map entry as a key/value object, a
 * Joda DateTime as epoch milliseconds, a Joda Interval as start and end milliseconds, and a
 * java.util.Date as an ISO-8601 UTC string with milliseconds. It also reads the entry and the date
 * back to equal values.
 */
package io.peltaro.lib.jackson;

import static org.junit.Assert.assertEquals;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.AbstractMap;
import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.Interval;
import org.junit.Test;

public class JacksonConfigTest {

    private final ObjectMapper mapper = JacksonConfig.jackson2JsonObjectMapper().getObjectMapper();

    @Test
    public void writesAndReadsItsTypes() throws Exception {
        AbstractMap.SimpleEntry<String, Integer> entry = new AbstractMap.SimpleEntry<>("User", 4);
        String json = mapper.writeValueAsString(entry);
        assertEquals("{\"key\":\"User\",\"value\":4}", json);
        assertEquals(entry, mapper.readValue(json, new TypeReference<AbstractMap.SimpleEntry<String, Integer>>() {}));

        // DateTime and Interval are only written here, never read back, so only their output form
        // is pinned down.
        assertEquals("1000", mapper.writeValueAsString(new DateTime(1000)));
        assertEquals("{\"start\":1000,\"end\":2000}", mapper.writeValueAsString(new Interval(1000, 2000)));

        Date date = new Date(1577934245678L);
        assertEquals("\"2020-01-02T03:04:05.678Z\"", mapper.writeValueAsString(date));
        assertEquals(date, mapper.readValue("\"2020-01-02T03:04:05.678Z\"", Date.class));
    }
}
