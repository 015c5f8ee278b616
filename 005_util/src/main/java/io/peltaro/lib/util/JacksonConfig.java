/*
 * Spring configuration that builds the Jackson setup used for JSON conversion. objectMapper
 * combines Guava support, a module of custom serializers plus a mixin, and a protobuf module. It
 * tolerates unknown properties on input and writes java.util.Date values as ISO-8601 strings with
 * milliseconds. jackson2JsonObjectMapper wraps that mapper for Spring Integration. Because the
 * bean methods are static, their direct calls to each other build fresh instances instead of
 * fetching container beans.
 */
package io.peltaro.lib.util;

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

  @Bean
  public static Module configureModule() {
    SimpleModule module = new SimpleModule();
    module.addSerializer(AbstractMap.SimpleEntry.class, new AbstractMapSimpleEntrySerializer());
    module.addSerializer(Interval.class, new IntervalSerializer());
    module.addSerializer(DateTime.class, new JodaDateTimeAsMillisecondsSerializer());
    // The mixin lends creator and ignore annotations to SimpleEntry for reading, while writing
    // goes through the serializer registered above.
    module.setMixInAnnotation(AbstractMap.SimpleEntry.class, Mixin.class);
    return module;
  }

  @Bean
  public static Module protobufModule() {
    // Printed protobuf JSON is compact, includes fields left at default values and keeps the
    // .proto field names as written. Parsing skips fields the message type does not know.
    return new ProtobufModule(
        JsonFormat.printer()
            .omittingInsignificantWhitespace()
            .includingDefaultValueFields()
            .preservingProtoFieldNames(),
      JsonFormat.parser().ignoringUnknownFields());
  }

  @Bean
  public static ObjectMapper objectMapper() {
    return new ObjectMapper()
        .registerModule(new GuavaModule())
        .registerModule(configureModule())
        .registerModule(protobufModule())
        .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
        .configure(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS, false)
        .setDateFormat(new ISO8601DateFormatMilliseconds());
  }

  @Bean
  public static Jackson2JsonObjectMapper jackson2JsonObjectMapper() {
    return new Jackson2JsonObjectMapper(objectMapper());
  }

  abstract static class Mixin<K, V> {
    // Without these, Jackson sets the private fields by reflection, which Java 17 refuses.
    @JsonIgnore private K key;
    @JsonIgnore private V value;

    /**
     * Lets Jackson build a SimpleEntry by passing the "key" and "value" properties of the JSON
     * object to its two-argument constructor.
     */
    @JsonCreator
    public Mixin(@JsonProperty("key") K key,
                 @JsonProperty("value") V value){};
  }

  /**
   * Serializes a AbstractMap.SimpleEntry as JSON dictionary with "key" and "value" keys.
   * <p/>
   * E.g.:
   * {"key":"User","value":4}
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

  public static class IntervalSerializer extends JsonSerializer<Interval> {

    @Override
    public void serialize(Interval interval, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException {
      jsonGenerator.writeStartObject();
      // Each endpoint goes through the mapper's DateTime serializer, so with this configuration
      // both start and end come out as epoch-millisecond numbers.
      jsonGenerator.writeObjectField("start", interval.getStart());
      jsonGenerator.writeObjectField("end", interval.getEnd());
      jsonGenerator.writeEndObject();
    }
  }

  public static class JodaDateTimeAsMillisecondsSerializer extends JsonSerializer<DateTime> {

    @Override
    public void serialize(DateTime dateTime, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException {
      // Time zone information is dropped; only the instant in epoch milliseconds remains.
      jsonGenerator.writeNumber(dateTime.getMillis());
    }
  }

  public static class ISO8601DateFormatMilliseconds extends ISO8601DateFormat {

    @Override
    public StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition fieldPosition) {
      // Passing true adds milliseconds, and ISO8601Utils writes the date in UTC with a trailing Z;
      // the field position is left untouched.
      String value = ISO8601Utils.format(date, true);
      toAppendTo.append(value);
      return toAppendTo;
    }
  }
}
