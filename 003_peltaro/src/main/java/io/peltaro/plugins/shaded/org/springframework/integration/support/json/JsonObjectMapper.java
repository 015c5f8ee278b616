package io.peltaro.plugins.shaded.org.springframework.integration.support.json;

import java.io.Writer;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * Adapter interface for JSON object mappers. Converts objects to JSON and back.
 *
 * @param <N> The JsonNode implementation returned from {@link #toJsonNode(Object)}
 * @param <P> The JsonParser implementation used by
 * {@link #fromJson(Object, Type)}; if not needed, add an unused generic type,
 * e.g. {@code <N, java.lang.Object>}.
 */
public interface JsonObjectMapper<N, P> {

  /**
   * Create JSON representation of provided Object.
   * @param value - Java Object to be marshalled
   * @return JSON representation of provided Object
   * @throws Exception if unable to create JSON  representation
   */
  String toJson(Object value) throws Exception;

  /**
   * Write JSON representation of provided Object to {@link Writer}.
   * @param value - Java Object to be marshalled
   * @param writer to use
   * @throws Exception if unable to create JSON  representation
   */
  void toJson(Object value, Writer writer) throws Exception;

  /**
   * Parse JSON into JsonNode for later conversion to Java Object.
   * @param source - JSON to be converted to JsonNode
   * @return JsonNode
   * @throws Exception if unable to convert JSON to JsonNode
   */
  N toJsonNode(Object source) throws Exception;

  /**
   * Convert JSON into Java Object of provided type.
   * @param source JSON to convert
   * @param valueType of Java object to create
   * @param <T> type of the requested Java object
   * @return {@code valueType} instance, populated from JSON.
   * @throws Exception if JSON cannot be converted to specified type.
   */
  <T> T fromJson(Object source, Class<T> valueType) throws Exception;

  /**
   * Convert JSON into Java Object using the type information in the
   * provided headers.
   * @param source JSON to convert
   * @param headers headers with java type information
   * @param <T> type of the requested Java object
   * @return instance, populated from JSON.
   * @throws Exception if JSON cannot be converted to the specified type.
   */
  <T> T fromJson(Object source, Map<String, Object> headers) throws Exception;

  /**
   * Convert JSON source into Java Object of provided {@link Type}.
   * @param jp the JsonParser with cleared codec
   * @param valueType of Java object to create
   * @param <T> type of the requested Java object
   * @return instance, populated from JSON.
   * @throws Exception if JSON cannot be converted to specified type.
   */
  <T> T fromJson(P jp, Type valueType) throws Exception;

  /**
   * Add headers with java type information.
   * @param headers headers
   * @param source JSON to convert
   */
  void populateJavaTypes(Map<String, Object> headers, Object source);

}
