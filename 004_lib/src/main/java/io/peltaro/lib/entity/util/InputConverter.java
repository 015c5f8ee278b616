/*
 * Converts JSON between nested form and a flat form whose keys are dot-joined paths, using Gson.
 * Each unflatten first flattens its input, so both nested and partly dotted input reach the same
 * flat map, then splits every key on dots and rebuilds objects through unflattenRaw. Objects
 * inside arrays are flattened or unflattened on their own. Once a path passes a key listed in
 * excludeFields, nesting stops and the rest of the path stays one dotted key. A primitive and
 * nested keys on the same path are reconciled by moving the primitive under "_".
 */
package io.peltaro.lib.entity.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import io.peltaro.lib.entity.DataModelException;
import io.peltaro.proto.shaded.com.google.common.base.Joiner;

import java.util.Arrays;
import java.util.Map;

public class InputConverter {

    public static JsonObject unflatten(String json) throws DataModelException {
        return unflatten(json, new String[0]);
    }

    public static JsonObject unflatten(String json, String[] excludeFields) throws DataModelException {
        // Parse failures surface as the JSON parser's own runtime exceptions.
        JsonElement partlyFlattenedObject = new JsonParser().parse(json);
        return unflatten(partlyFlattenedObject, excludeFields);
    }

    public static JsonObject unflatten(JsonElement element) throws DataModelException {
        return unflatten(element, new String[0]);
    }

    /**
     * Example: {"input":{"a.b":"x"}} with excludeFields ["input"] flattens to {"input.a.b":"x"};
     * "input" is then built with recursion off, so "a.b" stays whole and the result equals the
     * input.
     */
    public static JsonObject unflatten(JsonElement element, String[] excludeFields) throws DataModelException {

        JsonObject flattened = flatten(element);

        JsonObject jsonObject = new JsonObject();

        for (Map.Entry<String, JsonElement> nameElementEntry : flattened.getAsJsonObject().entrySet()) {
            String name = nameElementEntry.getKey();
            JsonElement value = nameElementEntry.getValue();
            unflattenRaw(name.split("\\."), value, jsonObject, excludeFields, true);
        }
        return jsonObject;
    }

    /**
     * A null value is stored as JSON null, and any other value as a string primitive.
     */
    public static void unflatten(String[] parts, String value, JsonObject parent) throws DataModelException {
        unflattenRaw(parts, value != null ? new JsonPrimitive(value) : JsonNull.INSTANCE, parent, new String[0], true);
    }

    /**
     * With recursive false, the remaining segments are joined back with dots and stored as one key
     * on parent.
     */
    public static void unflattenRaw(String[] parts, JsonElement value, JsonObject parent, String[] excludeFields, boolean recursive) throws DataModelException {
        if (parts.length > 0) {
            String key = parts[0];
            parts = removeFirst(parts);

            // The last path segment overwrites any value already stored under that key, but a
            // primitive after nested keys of the same path goes under "_", as in the reverse order.
            if (parts.length == 0) {
                // Last key: set value
                if (value.isJsonArray()) {
                    // Recursively unflatten array objects
                    JsonArray newArray = new JsonArray();
                    for (JsonElement element : value.getAsJsonArray()) {
                        // Array elements that are objects are unflattened with the same exclude
                        // list, and other elements are kept unchanged.
                        newArray.add(element.isJsonObject() ? unflatten(element, excludeFields) : element);
                    }
                    value = newArray;
                }

                // Example: "a.b"="1" followed by "a"="2" gives {"a":{"b":"1","_":"2"}} instead of
                // replacing the object.
                if (value.isJsonPrimitive() && parent.has(key) && parent.get(key).isJsonObject()) {
                    parent.getAsJsonObject(key).addProperty("_", value.getAsString());
                } else {
                    parent.add(key, value);
                }
            } else {
                // Nested value: create/get inner object and recursively unflatten

                if (recursive && parent.has(key)) {
                    JsonElement jsonElement = parent.get(key);

                    // Example: "a"="2" followed by "a.b"="1" moves "2" under "_" so that "b" can
                    // be nested beside it.
                    if (jsonElement.isJsonPrimitive()) {
                        String valueToNest = jsonElement.getAsString();
                        JsonObject nestedObject = new JsonObject();
                        nestedObject.addProperty("_", valueToNest);
                        parent.remove(key);
                        parent.add(key, nestedObject);
                        jsonElement = parent.get(key);
                    }

                    // An existing array or JSON null cannot take nested keys, so a
                    // DataModelException reports the full dotted path and the value found.
                    if (jsonElement.isJsonObject()) {
                        unflattenRaw(parts, value, jsonElement.getAsJsonObject(), excludeFields, recursive && !Arrays.asList(excludeFields).contains(key));
                    }
                    else {
                        throw new DataModelException("An object in the data model is also assigned a Array value. " +
                                key + "." + Joiner.on(".").join(parts) + ": " + jsonElement.toString());
                    }
                } else if(!recursive) {
                    String mergedKey = key + "." + Joiner.on(".").join(parts);
                    parent.add(mergedKey, value);
                }
                else {
                    // The new object is attached to parent only after its subtree has been built.
                    JsonObject jsonObject = new JsonObject();

                    unflattenRaw(parts, value, jsonObject, excludeFields, recursive && !Arrays.asList(excludeFields).contains(key));

                    parent.add(key, jsonObject);
                }

            }
        }
    }

    public static JsonObject flatten(String json) {
        JsonElement parsedJson = new JsonParser().parse(json);
        return flatten(parsedJson);
    }

    public static JsonObject flatten(JsonElement element) {
        JsonObject jsonObject = new JsonObject();
        flatten(element, "", jsonObject);
        return jsonObject;
    }

    /**
     * Example: {"a":{"b":1,"c":{}}} becomes {"a.b":1,"a.c":{}}; a key that already contains a dot
     * cannot be told apart from nesting afterwards.
     */
    public static void flatten(JsonElement object, String prefix, JsonObject parent) {

        if (object.isJsonObject()) {

            // An empty object is kept as a value so that it survives a round trip, but an empty
            // root yields an empty result.
            if (object.getAsJsonObject().entrySet().isEmpty() && !prefix.equals("")) {
                parent.add(prefix, object);
            }

            for (Map.Entry<String, JsonElement> entry : object.getAsJsonObject().entrySet()) {
                flatten(entry.getValue(), (prefix.isEmpty() ? "" : (prefix + ".")) + entry.getKey(), parent);
            }
        } else {

            if (object.isJsonArray()) {
                // Flatten array objects
                JsonArray newArray = new JsonArray();
                for (JsonElement element : object.getAsJsonArray()) {
                    // The array itself stays a single value, and only object elements are
                    // flattened independently.
                    newArray.add(element.isJsonObject() ? flatten(element) : element);
                }
                object = newArray;
            }

            parent.add(prefix, object);
        }
    }

    /**
     * Callers pass at least one element; an empty array would give a negative array size.
     */
    private static String[] removeFirst(String[] parts) {
        String[] strippedParts = new String[parts.length - 1];
        System.arraycopy(parts, 1, strippedParts, 0, parts.length - 1);
        return strippedParts;
    }
}
