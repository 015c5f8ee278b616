package io.peltaro.lib.entity.util;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.peltaro.lib.entity.Constants;
import io.peltaro.lib.entity.DataModelException;
import io.peltaro.lib.jackson.protobuf.ProtobufModule;
import io.peltaro.proto.shaded.com.google.protobuf.InvalidProtocolBufferException;
import io.peltaro.proto.shaded.com.google.protobuf.MessageOrBuilder;
import io.peltaro.proto.shaded.com.google.protobuf.util.JsonFormat;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

public class ProtoUtils {

    /**
     * Same keys as DATAPOINT_BLACKLIST_MATCH_FIELDS; below these, dotted keys are kept flat
     * instead of nested.
     */
    public static final String[] UNFLATTEN_EXCLUDED_FIELDS = {
            Constants.CONTEXT,
            Constants.ENDPOINT,
            Constants.META,
            Constants.INPUT,
    };

    //Shared mapper with support for reading and writing Protobuf
    private static final ObjectMapper mapper = objectMapper();

    /**
     * Default values are printed and proto field names are kept, so JSON read back matches what
     * proto2String writes; unknown fields are skipped on read.
     */
    public static ObjectMapper objectMapper() {
        return new ObjectMapper()
                .registerModule(new ProtobufModule(
                        JsonFormat.printer().omittingInsignificantWhitespace().includingDefaultValueFields().preservingProtoFieldNames(),
                        JsonFormat.parser().ignoringUnknownFields()
                ));
    }

    /**
     * Search and return the value that is mapped to the given key in the path.
     *
     * @param key       Key path to find the value.
     * @param dataPoint DataPoint object to search the value in.
     * @return The value that can be found in the dataPoint, or throws a DataModelException.
     */
    public static String getValueForKey(String key, JsonObject dataPoint) {

        String type;
        String path;
        try {
            // Only the first dot divides type from path, e.g. "input.a.b" gives type "input" and
            // path "a.b".
            type = key.split("\\.")[0];
            // A key with no dot throws here and is reported as IllegalArgumentException.
            path = key.substring(type.length() + 1);
        } catch (Exception ex) {
            //The key must consist of a type and a path separated by a dot
            throw new IllegalArgumentException();
        }

        try {
            // Looks up the rest of the path as one flat key inside the type object, not as nested
            // objects.
            return dataPoint.get(type).getAsJsonObject().get(path).getAsString();
        } catch (NullPointerException | IllegalStateException | UnsupportedOperationException notInDataPointException) {
            // A missing type or path, or a non-scalar value, is reported as DataModelException.
            throw new DataModelException(notInDataPointException);
        }
    }

    /**
     * Serialize datapoint proto to a JSON string
     */
    public static String proto2String(MessageOrBuilder object) {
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

    /**
     * Convert datapoint proto to a JsonObject
     */
    public static JsonObject proto2Json(MessageOrBuilder object) {
        return new JsonParser().parse(proto2String(object)).getAsJsonObject();
    }

    /**
     * Removes only top-level hash keys, under the snake_case and the camelCase spelling.
     */
    public static JsonObject proto2JsonWithoutHashes(MessageOrBuilder object) {
        JsonObject json = new JsonParser().parse(proto2String(object)).getAsJsonObject();
        json.remove(Constants.Detection.HASH);
        json.remove("ruleHash");
        return json;
    }

    /**
     * Convert datapoint proto to an Elasticsearch document
     */
    public static String proto2EsDocument(MessageOrBuilder object) {
        //Extra unflattening for elasticsearch
        return InputConverter.unflatten(proto2String(object)).toString();
    }

    public static <T extends MessageOrBuilder> T convert(JsonElement element, Class<T> type) {
        return convert(element.toString(), type);
    }

    public static <T extends MessageOrBuilder> T convert(String json, Class<T> type) {
        try {
            return mapper.readValue(json, type);
        } catch (IOException e) {
            // The message includes the whole input JSON.
            throw new DataModelException("Unable to parse Datapoint from json '" + json + "'", e);
        }
    }

    /**
     * Transforms a raw json string into a json DataPoint object
     *
     * @param json     The raw json string in the format prescribed in the API or JSON generated by proto2json
     * @param excludedFields The top level json keys that should exempted from unflattening
     * @return A JSON object
     */
    public static JsonObject toProtoJson(String json, String... excludedFields) {
        // With no excluded fields given, every dotted key is nested.
        JsonObject object = InputConverter.unflatten(json, excludedFields);

        //Remove null values from the top-level objects
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            // Only the nulls directly inside each top-level object are removed; deeper nulls stay.
            if (!entry.getValue().isJsonObject())
                continue;

            Iterator<Map.Entry<String, JsonElement>> each = entry.getValue().getAsJsonObject().entrySet().iterator();
            while (each.hasNext())
                if (each.next().getValue().isJsonNull())
                    each.remove();
        }

        //Remove array values from metadata
        if (object.has(Constants.META)) {
            Iterator<Map.Entry<String, JsonElement>> each = object.getAsJsonObject(Constants.META).entrySet().iterator();
            while (each.hasNext())
                if (each.next().getValue().isJsonArray())
                    each.remove();
        }

        return object;
    }

}
