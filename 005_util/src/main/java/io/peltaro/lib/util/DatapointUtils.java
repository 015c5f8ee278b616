/*
 * Stores 64-bit content hashes in the errors and detections of a Datapoint. generateHashes fills
 * the nested builders in place. Each generateHash or generateRuleHash overload changes a builder
 * directly, or rebuilds a copy when given an immutable message. Every hash comes from createHash,
 * which renders the message as JSON, optionally keeps only listed top-level fields, and runs
 * MurmurHash3 over the text.
 */
package io.peltaro.lib.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.peltaro.lib.entity.Constants;
import io.peltaro.lib.entity.proto.Datapoint;
import io.peltaro.lib.entity.proto.Detection;
import io.peltaro.lib.entity.proto.DetectionOrBuilder;
import io.peltaro.lib.entity.proto.Error;
import io.peltaro.lib.entity.proto.ErrorOrBuilder;
import io.peltaro.lib.entity.util.ProtoUtils;
import io.peltaro.proto.shaded.com.google.protobuf.MessageOrBuilder;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.lucene.util.BytesRef;
import org.elasticsearch.common.hash.MurmurHash3;

public class DatapointUtils {

  public static void generateHashes(Datapoint.Builder datapoint) {
    for (ErrorOrBuilder errorOrBuilder : datapoint.getErrorsBuilderList()) {
      DatapointUtils.generateHash(errorOrBuilder);
    }
    for (DetectionOrBuilder detectionOrBuilder : datapoint.getDetectionsBuilderList()) {
      DatapointUtils.generateHash(detectionOrBuilder);
      DatapointUtils.generateRuleHash(detectionOrBuilder);
    }
  }

  public static <T extends ErrorOrBuilder> T generateHash(T object) {
    if (object instanceof Error.Builder) {
      return (T) ((Error.Builder) object).setHash(createHash(object));
    } else if (object instanceof Error) {
      // An immutable Error cannot be changed, so it is copied, hashed through the builder branch
      // and rebuilt, and the caller must use the returned value.
      return (T) generateHash(((Error) object).toBuilder()).build();
    }
    return object;
  }

  public static <T extends DetectionOrBuilder> T generateHash(T object) {
    if (object instanceof Detection.Builder) {
      return (T) ((Detection.Builder) object).setHash(createHash(object, Constants.Detection.DETECTION_HASH_FIELDS));
    } else if (object instanceof Detection) {
      return (T) generateHash(((Detection) object).toBuilder()).build();
    }
    return object;
  }

  /**
   * Sets the rule hash, computed over the rule fields only, unless a rule hash is already set.
   */
  public static <T extends DetectionOrBuilder> T generateRuleHash(T object) {
    // Zero counts as unset, so a stored rule hash is kept, while a rule hash that computes to zero
    // is recomputed on every call.
    if (object.getRuleHash() != 0) {
      return object;
    }
    if (object instanceof Detection.Builder) {
      return (T) ((Detection.Builder) object).setRuleHash(createHash(object, Constants.Detection.DETECTION_RULE_FIELDS));
    } else if (object instanceof Detection) {
      return (T) generateRuleHash(((Detection) object).toBuilder()).build();
    }
    return object;
  }

  private static long createHash(MessageOrBuilder message, String... onlyFields) {
    JsonObject json = ProtoUtils.proto2JsonWithoutHashes(message);
    List<String> onlyFieldsList = Arrays.asList(onlyFields);
    // With no field names every key is kept; otherwise only listed top-level keys survive, e.g.
    // {"a":1,"b":2} filtered by "a" becomes {"a":1}.
    if (onlyFields.length > 0) {
      Iterator<Map.Entry<String, JsonElement>> each = json.entrySet().iterator();
      while (each.hasNext()) {
        if (!onlyFieldsList.contains(each.next().getKey())) {
          each.remove();
        }
      }
    }
    // The hash depends on the exact JSON text, including key order, which BytesRef encodes as
    // UTF-8.
    BytesRef bytes = new BytesRef(json.toString());

    // MurmurHash3 as implemented by Elasticsearch
    MurmurHash3.Hash128 hash = new MurmurHash3.Hash128();
    // Seed 0 keeps results repeatable across runs, and only the first 64 bits (h1) of the 128-bit
    // hash are returned.
    return MurmurHash3.hash128(bytes.bytes, bytes.offset, bytes.length, 0, hash).h1;
  }
}
