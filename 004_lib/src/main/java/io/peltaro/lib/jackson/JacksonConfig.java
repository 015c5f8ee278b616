/*
 * Spring configuration that builds the application's Jackson ObjectMapper and a Spring Integration
 * wrapper around it. A custom module gives JSON shapes to AbstractMap.SimpleEntry, Joda Interval
 * and Joda DateTime. A protobuf module converts messages through JsonFormat. The Guava module is
 * registered alongside them. The mapper ignores unknown properties on read and writes
 * java.util.Date as ISO-8601 text with milliseconds.
 */
package io.peltaro.lib.jackson;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.Module;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.fasterxml.jackson.databind.util.ISO8601DateFormat;
import com.fasterxml.jackson.databind.util.ISO8601Utils;
import com.fasterxml.jackson.datatype.guava.GuavaModule;

import io.peltaro.lib.jackson.protobuf.ProtobufModule;
import io.peltaro.proto.shaded.com.google.protobuf.util.JsonFormat;

import java.io.IOException;
import java.text.FieldPosition;
import java.util.AbstractMap;
import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.Interval;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.integration.support.json.Jackson2JsonObjectMapper;

@Configuration
public class JacksonConfig {

    // Lets Jackson build an AbstractMap.SimpleEntry from its "key" and "value" properties.
    abstract static class Mixin<K, V> {
        // Without these, Jackson sets the private fields by reflection, which Java 17 refuses.
        @JsonIgnore private K key;
        @JsonIgnore private V value;

        /**
         * The body is empty because a mixin only lends annotations. Its parameters match
         * SimpleEntry's (key, value) constructor, so Jackson calls that constructor with the named
         * properties.
         */
        @JsonCreator
        public Mixin(@JsonProperty("key") K key, @JsonProperty("value") V value) {
        }
    }

    /**
     * Writes the same "key" and "value" names the mixin reads, so entries round-trip. Both values
     * go through the mapper, so nested types use their own serializers.
     */
    public static class AbstractMapSimpleEntrySerializer extends JsonSerializer<AbstractMap.SimpleEntry> {
        @Override
        public void serialize(AbstractMap.SimpleEntry simpleEntry, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeObjectField("key", simpleEntry.getKey());
            jsonGenerator.writeObjectField("value", simpleEntry.getValue());
            jsonGenerator.writeEndObject();
        }
    }

    /**
     * Start and end are DateTime values, so with this module registered they become epoch
     * milliseconds, e.g. a one-second interval from epoch zero gives {"start":0,"end":1000}.
     */
    public static class IntervalSerializer extends JsonSerializer<Interval> {
        @Override
        public void serialize(Interval interval, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeObjectField("start", interval.getStart());
            jsonGenerator.writeObjectField("end", interval.getEnd());
            jsonGenerator.writeEndObject();
        }
    }

    public static class JodaDateTimeAsMillisecondsSerializer extends JsonSerializer<DateTime> {
        @Override
        public void serialize(DateTime dateTime, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException {
            // The output is always a number regardless of time zone; WRITE_DATES_AS_TIMESTAMPS
            // does not reach this custom serializer.
            jsonGenerator.writeNumber(dateTime.getMillis());
        }
    }

    public static class ISO8601DateFormatMilliseconds extends ISO8601DateFormat {
        public ISO8601DateFormatMilliseconds() {
            super();
        }

        @Override
        public StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition fieldPosition) {
            // The true flag adds a three-digit millisecond part; the result is in UTC with a Z
            // suffix, and fieldPosition is not used.
            String value = ISO8601Utils.format(date, true);
            toAppendTo.append(value);
            return toAppendTo;
        }
    }

    @Bean
    public static Module configureModule() {
        SimpleModule module = new SimpleModule();

        module.addSerializer(AbstractMap.SimpleEntry.class, new AbstractMapSimpleEntrySerializer());
        module.addSerializer(Interval.class, new IntervalSerializer());
        module.addSerializer(DateTime.class, new JodaDateTimeAsMillisecondsSerializer());
        module.setMixInAnnotation(AbstractMap.SimpleEntry.class, Mixin.class);

        return module;
    }

    @Bean
    public static Module protobufModule() {
        // The printer writes compact output, includes fields holding default values and keeps the
        // proto field names. The parser skips unknown fields, like the mapper does for plain
        // objects.
        return new ProtobufModule(
                JsonFormat.printer().omittingInsignificantWhitespace().includingDefaultValueFields().preservingProtoFieldNames()
                , JsonFormat.parser().ignoringUnknownFields());
    }

    @Bean
    public static ObjectMapper objectMapper() {
        // Because these @Bean methods are static, the direct calls build new module instances
        // rather than returning the container's beans.
        return new ObjectMapper()
                .registerModule(configureModule())
                .registerModule(protobufModule())
                .registerModule(new GuavaModule())
                .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
                .configure(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS, false)
                .setDateFormat(new ISO8601DateFormatMilliseconds());
    }

    @Bean
    public static Jackson2JsonObjectMapper jackson2JsonObjectMapper() {
        // Calling the static objectMapper() here builds a second mapper with identical settings
        // rather than reusing the bean.
        return new Jackson2JsonObjectMapper(objectMapper());
    }
}
