/*
 * Converts JSON between nested form and a one-level form whose keys are dot-joined paths. flatten
 * walks objects depth first and writes each leaf under its path into one shared result object.
 * Arrays stay arrays, but each object inside one is flattened separately. unflatten first flattens
 * its input, so partly flattened keys and real nesting look the same, then splits every key on
 * dots and lets unflattenRaw rebuild the nesting in one result object. A path that holds both a
 * primitive and nested keys keeps the primitive under "_". Below an excluded key, nesting stops
 * after one level.
 */
package io.peltaro.lib.entity.util;

import io.peltaro.lib.entity.DataModelException;
import io.peltaro.proto.shaded.com.google.gson.JsonArray;
import io.peltaro.proto.shaded.com.google.gson.JsonElement;
import io.peltaro.proto.shaded.com.google.gson.JsonNull;
import io.peltaro.proto.shaded.com.google.gson.JsonObject;
import io.peltaro.proto.shaded.com.google.gson.JsonParser;
import io.peltaro.proto.shaded.com.google.gson.JsonPrimitive;

import java.util.Arrays;
import java.util.Map;

public class InputConverter {
    /**
     * Overloads without exclusions pass an empty array, so every key is nested fully.
     */
    public static JsonObject unflatten(String json) throws DataModelException {
        return unflatten(json, new String[]{});
    }

    /**
     * Malformed JSON makes the parser throw.
     */
    public static JsonObject unflatten(String json, String[] excludeFields) throws DataModelException {
        JsonElement partlyFlattenedObject = new JsonParser().parse(json);
        return unflatten(partlyFlattenedObject, excludeFields);
    }

    public static JsonObject unflatten(JsonElement element) throws DataModelException {
        return unflatten(element, new String[]{});
    }

    public static JsonObject unflatten(JsonElement element, String[] excludeFields) throws DataModelException {
        // Flattening first merges input such as {"a.b":1,"a":{"c":2}} into {"a.b":1,"a.c":2},
        // which then rebuilds to {"a":{"b":1,"c":2}}.
        JsonObject flattened = flatten(element);
        JsonObject jsonObject = new JsonObject();

        for (Map.Entry<String, JsonElement> nameElementEntry : flattened.getAsJsonObject().entrySet()) {
            String name = nameElementEntry.getKey();
            JsonElement value = nameElementEntry.getValue();
            // The dot is escaped because split takes a regex, and all paths are written into the
            // same jsonObject.
            unflattenRaw(name.split("\\."), value, jsonObject, excludeFields, true);
        }

        return jsonObject;
    }

    /**
     * A null value is stored as JSON null rather than skipped.
     */
    public static void unflatten(String[] parts, String value, JsonObject parent) throws DataModelException {
        unflattenRaw(parts, value != null ? new JsonPrimitive(value) : JsonNull.INSTANCE, parent, new String[]{}, true);
    }

    /**
     * Consumes one path part per call, creating or reusing the object for that part. When
     * recursive is false, the rest of the path is stored as one dotted key. Example with "context"
     * excluded: "context.a.b" gives {"context":{"a.b":v}}.
     */
    public static void unflattenRaw(
            String[] parts,
            final JsonElement value,
            final JsonObject parent,
            final String[] excludeFields,
            boolean recursive) throws DataModelException {
        JsonElement current = value;
        // An empty path adds nothing.
        if (parts.length > 0) {
            String key = parts[0];
            parts = removeFirst(parts);
            if (parts.length == 0) {
                // Object items inside a leaf array were flattened on their own, so each one is
                // rebuilt with the same exclusions.
                if (current.isJsonArray()) {
                    JsonArray array = current.getAsJsonArray();
                    JsonArray newArray = new JsonArray();
                    for (JsonElement item : array) {
                        newArray.add(item.isJsonObject() ? unflatten(item, excludeFields) : item);
                    }
                    current = newArray;
                }
                // A primitive after nested keys of the same path goes under "_", as in the
                // reverse order.
                if (current.isJsonPrimitive() && parent.has(key) && parent.get(key).isJsonObject()) {
                    parent.getAsJsonObject(key).addProperty("_", current.getAsString());
                    return;
                }
                // Any existing value at key is replaced.
                parent.add(key, current);
                return;
            }


            if (parent.has(key)) {
                JsonElement jsonElement = parent.get(key);
                if (jsonElement.isJsonPrimitive()) {
                    // A primitive already sits at this key; keep it under "_" so nested keys can be added
                    String valueToNest = jsonElement.getAsString();

                    JsonObject nestedObject = new JsonObject();
                    nestedObject.addProperty("_", valueToNest);

                    parent.remove(key);
                    parent.add(key, nestedObject);
                    jsonElement = parent.get(key);
                }


                // Passing into an excluded key turns recursion off for everything below it.
                if (jsonElement.isJsonObject()) {
                    unflattenRaw(parts, current, jsonElement.getAsJsonObject(), excludeFields, recursive && !Arrays.asList(excludeFields).contains(key));
                    return;
                }
                // JSON null or an array at this key cannot take nested keys, so the conflict is
                // reported.
                throw new DataModelException("An object in the data model is also assigned a Array value. " +
                        key + "." + String.join(".", parts) + ": " + jsonElement.toString());
            }


            if (!recursive) {
                parent.add(key + "." + String.join(".", parts), current);
                return;
            }
            // A new child object is filled first and then attached.
            JsonObject jsonObject = new JsonObject();
            unflattenRaw(parts, current, jsonObject, excludeFields, recursive && !Arrays.asList(excludeFields).contains(key));
            parent.add(key, jsonObject);
            return;
        }
    }

    public static JsonObject flatten(String json) {
        JsonElement parsedJson = new JsonParser().parse(json);
        return flatten(parsedJson);
    }

    /**
     * Takes a JSON object and flattens it into only one level in a key-value format
     * @param element the json object to convert
     * @return single-level JSON object
     */
    public static JsonObject flatten(JsonElement element) {
        // An empty prefix marks the root, so top-level keys get no leading dot.
        JsonObject jsonObject = new JsonObject();
        flatten(element, "", jsonObject);
        return jsonObject;
    }

    /**
     * Takes a JSON object and converts the values related to a prefix and inserts it in the parent
     * @param object json object to convert
     * @param prefix prefix of the json object
     * @param parent JSON Object on top of the tree
     */
    public static void flatten(JsonElement object, String prefix, JsonObject parent) {
        JsonElement current = object;
        if (current.isJsonObject()) {
            // A non-root empty object is kept as a leaf so it comes back when unflattened. An
            // empty root object gives an empty result.
            if (current.getAsJsonObject().entrySet().isEmpty() && !prefix.equals("")) {
                parent.add(prefix, current);
            }
            for (Map.Entry<String, JsonElement> entry: current.getAsJsonObject().entrySet()) {
                // Example: {"a":{"b":1}} gives the key "a.b".
                flatten(entry.getValue(), (prefix.isEmpty()?"":(prefix + ".")) + entry.getKey(), parent);
            }
        }
        else {
            if (current.isJsonArray()) {
                JsonArray array = current.getAsJsonArray();
                JsonArray newArray = new JsonArray();
                for (JsonElement item: array) {
                    // Array items are flattened with their own root, not under the array's path:
                    // [{"x":{"y":1}}] becomes [{"x.y":1}].
                    newArray.add(item.isJsonObject() ? flatten(item) : item);
                }
                current = newArray;
            }
            // Primitives, nulls and arrays end the path. A non-object root is stored under the
            // empty key.
            parent.add(prefix, current);
        }
    }

    /**
     * Requires at least one element, which the parts.length check in unflattenRaw guarantees.
     */
    private static String[] removeFirst(String[] parts) {
        String[] strippedParts = new String[parts.length-1];
        System.arraycopy(parts, 1, strippedParts, 0, parts.length-1);
        return strippedParts;
    }
}
