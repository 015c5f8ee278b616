/*
 * Builds the shared Jackson setup: one module with custom serializers and a mixin, one module
 * wrapping protobuf JSON printing and parsing, and an ObjectMapper that registers both. The mapper
 * is also wrapped for the shaded integration code. Joda DateTime values become epoch-millisecond
 * numbers, while java.util.Date values become ISO-8601 strings through the custom date format.
 */
package io.peltaro.lib.jackson;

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

import io.peltaro.lib.jackson.protobuf.ProtobufModule;
import io.peltaro.plugins.shaded.org.springframework.context.annotation.Bean;
import io.peltaro.plugins.shaded.org.springframework.context.annotation.Configuration;
import io.peltaro.plugins.shaded.org.springframework.integration.support.json.Jackson2JsonObjectMapper;
import io.peltaro.proto.shaded.com.google.protobuf.util.JsonFormat;

import java.io.IOException;
import java.text.FieldPosition;
import java.util.AbstractMap;
import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.Interval;

@Configuration
public class JacksonConfig {
  @Bean
  public static Module configureModule() {
    SimpleModule module = new SimpleModule();
    module.addSerializer(
        AbstractMap.SimpleEntry.class,
        new AbstractMapSimpleEntrySerializer());
    module.addSerializer(Interval.class, new IntervalSerializer());
    module.addSerializer(
        DateTime.class, new JodaDateTimeAsMillisecondsSerializer());
    // The mixin lends its annotated two-argument constructor to SimpleEntry, so reading
    // {"key":...,"value":...} calls SimpleEntry(key, value); these names match what
    // AbstractMapSimpleEntrySerializer writes, so entries survive a round trip.
    module.setMixInAnnotation(AbstractMap.SimpleEntry.class, Mixin.class);
    return module;
  }

  @Bean
  public static Module protobufModule() {
    // The printer writes compact JSON, keeps fields holding default values and uses the proto
    // field names as declared; the parser skips JSON fields the message does not define.
    return new ProtobufModule(
        JsonFormat.printer()
            .omittingInsignificantWhitespace()
            .includingDefaultValueFields()
            .preservingProtoFieldNames(),
        JsonFormat.parser().ignoringUnknownFields());
  }

  @Bean
  public static ObjectMapper objectMapper() {
    // The static module factories are called directly, so this mapper gets its own module
    // instances; unknown JSON properties are skipped, and with timestamps off, Date values are
    // written through ISO8601DateFormatMilliseconds.
    return new ObjectMapper()
        .registerModule(configureModule())
        .registerModule(protobufModule())
        .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
        .configure(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS, false)
        .setDateFormat(new ISO8601DateFormatMilliseconds());
  }

  @Bean
  public static Jackson2JsonObjectMapper jackson2JsonObjectMapper() {
    // A direct static call, so the wrapper holds a separately built mapper with the same
    // configuration.
    return new Jackson2JsonObjectMapper(objectMapper());
  }

  /**
   * Mixin that lets Jackson construct SimpleEntry, which has no default
   * constructor, from its "key" and "value" properties.
   *
   * @param <K> key type
   * @param <V> value type
   */
  abstract static class Mixin<K, V> {
    public Mixin(@JsonProperty("key") K key, @JsonProperty("value") V value) {
    }
  }

  public static class AbstractMapSimpleEntrySerializer extends
      JsonSerializer<AbstractMap.SimpleEntry> {
    @Override
    public void serialize(
        final AbstractMap.SimpleEntry simpleEntry,
        final JsonGenerator jsonGenerator,
        final SerializerProvider serializerProvider
    ) throws IOException {
      // A null key or value is written as JSON null by writeObjectField.
      jsonGenerator.writeStartObject();
      jsonGenerator.writeObjectField("key", simpleEntry.getKey());
      jsonGenerator.writeObjectField("value", simpleEntry.getValue());
      jsonGenerator.writeEndObject();
    }
  }

  public static class IntervalSerializer extends JsonSerializer<Interval> {
    @Override
    public void serialize(
        final Interval interval,
        final JsonGenerator jsonGenerator,
        final SerializerProvider serializerProvider
    ) throws IOException {
      jsonGenerator.writeStartObject();
      // Start and end go through the generator as objects, so with this mapper's module they
      // become millisecond numbers; an interval from the epoch to one second later gives
      // {"start":0,"end":1000}.
      jsonGenerator.writeObjectField("start", interval.getStart());
      jsonGenerator.writeObjectField("end", interval.getEnd());
      jsonGenerator.writeEndObject();
    }
  }

  public static class JodaDateTimeAsMillisecondsSerializer extends
      JsonSerializer<DateTime> {
    @Override
    public void serialize(
        final DateTime dateTime,
        final JsonGenerator jsonGenerator,
        final SerializerProvider serializerProvider
    ) throws IOException {
      // Only the instant is kept and the time zone is dropped, so one second after the epoch is
      // 1000 in any zone.
      jsonGenerator.writeNumber(dateTime.getMillis());
    }
  }

  public static class ISO8601DateFormatMilliseconds extends ISO8601DateFormat {
    @Override
    public StringBuffer format(
        Date date,
        StringBuffer toAppendTo,
        FieldPosition fieldPosition
    ) {
      // The second argument keeps milliseconds and the output is in UTC, so new Date(0) becomes
      // "1970-01-01T00:00:00.000Z"; fieldPosition is ignored.
      String value = ISO8601Utils.format(date, true);
      toAppendTo.append(value);
      return toAppendTo;
    }
  }
}
