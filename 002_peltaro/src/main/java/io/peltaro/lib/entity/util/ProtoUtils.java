package io.peltaro.lib.entity.util;

import io.peltaro.lib.entity.DataModelException;
import io.peltaro.lib.jackson.protobuf.ProtobufModule;
import io.peltaro.plugins.shaded.com.fasterxml.jackson.databind.ObjectMapper;
import io.peltaro.proto.shaded.com.google.gson.JsonElement;
import io.peltaro.proto.shaded.com.google.gson.JsonObject;
import io.peltaro.proto.shaded.com.google.gson.JsonParser;
import io.peltaro.proto.shaded.com.google.protobuf.InvalidProtocolBufferException;
import io.peltaro.proto.shaded.com.google.protobuf.MessageOrBuilder;
import io.peltaro.proto.shaded.com.google.protobuf.util.JsonFormat;

import java.io.IOException;

public class ProtoUtils {
    /**
     * When passed as excludeFields to InputConverter.unflatten, the keys below these sections keep
     * their dots and are not nested further.
     */
    public static final String[] UNFLATTEN_EXCLUDED_FIELDS = {"context", "endpoint", "meta", "input"};

    /**
     * One shared instance; a Jackson ObjectMapper can be used from several threads once it is
     * configured.
     */
    private static final ObjectMapper mapper = objectMapper();

    // Provides a customized ObjectMapper to write Proto objects into
    public static ObjectMapper objectMapper() {
        // Every call builds a new mapper. The printer includes default-valued fields and keeps
        // proto field names. The parser ignores unknown fields, so extra JSON keys do not fail a
        // conversion.
        return new ObjectMapper().registerModule(
                new ProtobufModule(
                        JsonFormat.printer().omittingInsignificantWhitespace().includingDefaultValueFields().preservingProtoFieldNames(),
                        JsonFormat.parser().ignoringUnknownFields()
                )
        );
    }

    /**
     * Returns the value stored inside a JsonObject like context.url indicates
     *
     * @param key       String identifier for the key to retrieve up to 2 levels in depth
     * @param dataPoint the JsonObject that contains the value to retrieve
     * @return The value inside the JsonObject
     */
    public static String getValueForKey(final String key, final JsonObject dataPoint) {
        // key must contain a dot: "context.url" gives section "context" and key "url". "a.b.c"
        // looks up "b.c" as one key inside "a". A null key, or a key with no dot, becomes an
        // IllegalArgumentException.
        final String section;
        final String finalKey;
        try {
            section = key.split("\\.")[0];
            finalKey = key.substring(section.length() + 1);
        } catch (Exception e) {
            throw new IllegalArgumentException();
        }
        // A missing section or key gives a NullPointerException. A section that is not an object
        // gives an IllegalStateException, and a key holding an object or null an
        // UnsupportedOperationException. All are rethrown as DataModelException, which is
        // unchecked because it is not declared.
        try {
            // the first key part selects the section, the rest is the key inside it
            return dataPoint.get(section).getAsJsonObject().get(finalKey).getAsString();
        }
        catch (NullPointerException | IllegalStateException | UnsupportedOperationException notInDataPointException) {
            throw new DataModelException(notInDataPointException);
        }
    }

    // Transforms a Protobuf datapoint to the equivalent JSON
    public static String proto2String(MessageOrBuilder object) {
        // Uses the same printer options as objectMapper(), so both produce the same JSON shape
        // with every field present.
        try {
            return JsonFormat.printer()
                    .includingDefaultValueFields()
                    .omittingInsignificantWhitespace()
                    .preservingProtoFieldNames()
                    .print(object);
        } catch (InvalidProtocolBufferException e) {
            throw new DataModelException("Unable to print MessageOrBuilder object", e);
        }
    }
    public static JsonObject proto2Json(MessageOrBuilder object) {
        return new JsonParser().parse(proto2String(object)).getAsJsonObject();
    }
    /**
     * Removes only the top-level hash fields; nested ones stay.
     */
    public static JsonObject proto2JsonWithoutHashes(MessageOrBuilder object) {
        JsonObject json = new JsonParser().parse(proto2String(object)).getAsJsonObject();

        json.remove("hash");
        json.remove("ruleHash");

        return json;
    }
    /**
     * Unflattens with no excluded fields, so dotted keys are nested in every section.
     */
    public static String proto2EsDocument(MessageOrBuilder object) {
        return InputConverter.unflatten(proto2String(object)).toString();
    }

    public static <T extends MessageOrBuilder> T convert(JsonElement element, Class<T> type) {
        return convert(element.toString(), type);
    }
    // References the static mapper instance defined on top of the file
    // Throws a DataModelException if there are problems with the JSON -> protobuf conversion
    public static <T extends MessageOrBuilder> T convert(String json, Class<T> type) {
        try {
            return mapper.readValue(json, type);
        } catch (IOException e) {
            throw new DataModelException("Unable to parse Datapoint from json '" + json + "'", e);
        }
    }
    /**
     * Null values are removed only from objects one level below the root. Nulls at the root or
     * deeper stay. All array values under "meta" are dropped.
     */
    public static JsonObject toProtoJson(String json, String... excludedFields) {
        JsonObject object = InputConverter.unflatten(json, excludedFields);
        object.entrySet().stream().filter(entry -> entry.getValue().isJsonObject()).map(entry -> entry.getValue().getAsJsonObject()).forEach(map -> map.entrySet().removeIf(entry -> entry.getValue().isJsonNull()));
        if (object.has("meta")) {
            object.getAsJsonObject("meta").entrySet().removeIf(entry -> entry.getValue().isJsonArray());
        }
        return object;
    }
    
}
