/*
 * Converts between nested JSON and a single-level object whose keys are dot-joined paths, using
 * Gson trees. Unflattening first flattens its input, so partly flattened data such as
 * {"a.b":1,"a":{"c":2}} becomes dotted keys and is then rebuilt key by key into nested objects
 * through unflattenRaw. Objects inside arrays are flattened or rebuilt one element at a time. When
 * a value and an object meet at one path, the value is nested under "_" or a DataModelException is
 * thrown.
 */
package io.peltaro.lib.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSyntaxException;

import io.peltaro.lib.util.exception.DataModelException;

import java.util.Arrays;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InputConverter {

    private static final Logger LOGGER = LoggerFactory.getLogger(InputConverter.class);

    public static JsonObject unflatten(String json) throws DataModelException {
        return unflatten(json, new String[]{});
    }

    /**
     * Logs the raw input as the message together with the failure, then rethrows it unchanged;
     * both exception types are unchecked.
     */
    public static JsonObject unflatten(String json, String[] excludeFields) throws DataModelException {
        try {
            JsonElement partlyFlattenedObject = new JsonParser().parse(json);
            return unflatten(partlyFlattenedObject, excludeFields);
        } catch (DataModelException | JsonSyntaxException ex) {
            LOGGER.error(json, ex);
            throw ex;
        }
    }

    public static JsonObject unflatten(JsonElement element) throws DataModelException {
        return unflatten(element, new String[]{});
    }

    public static JsonObject unflatten(JsonElement element, String[] excludeFields) throws DataModelException {
        // Flattening first makes every key a full dotted path, so the loop only splits and
        // rebuilds; the flattened entry order decides which side of a conflict is placed first.
        JsonObject flattened = flatten(element);
        JsonObject jsonObject = new JsonObject();

        for (Map.Entry<String, JsonElement> nameElementEntry : flattened.getAsJsonObject().entrySet()) {
            String name = nameElementEntry.getKey();
            JsonElement value = nameElementEntry.getValue();
            unflattenRaw(name.split("\\."), value, jsonObject, excludeFields, true);
        }

        return jsonObject;
    }

    public static void unflatten(String[] parts, String value, JsonObject parent) throws DataModelException {
        // A null value becomes a JSON null, which at the last key replaces whatever the parent
        // held there.
        unflattenRaw(parts, value != null ? new JsonPrimitive(value) : new JsonNull(), parent, new String[]{}, true);
    }

    /**
     * Consumes one key per call, creating or reusing child objects, and places value at the last
     * key. After a key listed in excludeFields, recursive turns false and the remaining parts are
     * stored as one dotted key, e.g. excludeFields {"meta"} turns meta.x.y=1 into
     * {"meta":{"x.y":1}}. Empty parts adds nothing.
     */
    public static void unflattenRaw(String[] parts, JsonElement value, JsonObject parent, String[] excludeFields, boolean recursive) throws DataModelException {
        JsonElement current = value;
        if (parts.length > 0) {
            String key = parts[0];

            // removeFirst needs at least one element, which the length check above guarantees.
            parts = removeFirst(parts);
            if (parts.length == 0) {
                if (current.isJsonArray()) {
                    JsonArray newArray = new JsonArray();
                    for (JsonElement element : value.getAsJsonArray()) {
                        // Arrays produced by flatten hold flat objects, so each object element is
                        // rebuilt on its own.
                        newArray.add(element.isJsonObject() ? unflatten(element, excludeFields) : element);
                    }
                    current = newArray;
                }
                // A primitive after nested keys of the same path goes under "_", as in the
                // reverse order.
                if (current.isJsonPrimitive() && parent.has(key) && parent.get(key).isJsonObject()) {
                    parent.getAsJsonObject(key).addProperty("_", current.getAsString());
                } else {
                    parent.add(key, current);
                }
            } else {
                if (recursive && parent.has(key)) {
                    JsonElement jsonElement = parent.get(key);

                    // A primitive already at this key moves under "_" so nested keys can join it;
                    // a=1 then a.b=2 gives {"a":{"_":"1","b":2}}, with "_" stored as a string.
                    if (jsonElement.isJsonPrimitive()) {
                        String valueToNest = jsonElement.getAsString();
                        JsonObject nestedObject = new JsonObject();
                        nestedObject.addProperty("_", valueToNest);

                        parent.remove(key);
                        parent.add(key, nestedObject);

                        jsonElement = parent.get(key);
                    }

                    if (jsonElement.isJsonObject()) {
                        unflattenRaw(parts, current, jsonElement.getAsJsonObject(), excludeFields, recursive && !Arrays.asList(excludeFields).contains(key));
                    } else {
                        // A JSON null or array already at this key cannot take nested keys.
                        throw new DataModelException("An object in the data model is also assigned a Array value. " + key + "." + String.join(".", parts) + ": " + jsonElement.toString());
                    }
                } else if (!recursive) {
                    parent.add(key + "." + String.join(".", parts), current);
                } else {
                    JsonObject jsonObject = new JsonObject();

                    unflattenRaw(parts, current, jsonObject, excludeFields, recursive && !Arrays.asList(excludeFields).contains(key));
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
     * Writes each leaf into parent under its dotted path. An empty object is kept whole as a leaf,
     * except at the root, where it adds nothing. Object elements of arrays become separate flat
     * objects; other elements, nested arrays included, are copied as they are. A non-object root
     * is stored under the empty key.
     */
    public static void flatten(JsonElement object, String prefix, JsonObject parent) {
        JsonElement current = object;
        if (current.isJsonObject()) {
            if (current.getAsJsonObject().entrySet().size() == 0 && !prefix.equals("")) {
                parent.add(prefix, current);
            }
            for (Map.Entry<String, JsonElement> entry : current.getAsJsonObject().entrySet()) {
                flatten(entry.getValue(), (prefix.isEmpty() ? "" : prefix + ".") + entry.getKey(), parent);
            }
        } else {
            if(current.isJsonArray()) {
                JsonArray newArray = new JsonArray();
                for (JsonElement element : object.getAsJsonArray()) {
                    newArray.add(element.isJsonObject() ? flatten(element) : element);
                }
                current = newArray;
            }
            parent.add(prefix, current);
        }
    }

    /**
     * An empty array gives a negative length, and the allocation throws.
     */
    private static String[] removeFirst(String[] parts) {
        String[] strippedParts = new String[parts.length - 1];
        System.arraycopy(parts, 1, strippedParts, 0, parts.length - 1);
        return strippedParts;
    }


}
