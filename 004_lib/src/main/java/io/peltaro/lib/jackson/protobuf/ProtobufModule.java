/*
 * Registers Jackson handling for protobuf types. Any MessageOrBuilder is written through the
 * supplied JsonFormat printer. Any Message subclass is read by creating its builder reflectively
 * and merging the JSON into it with the supplied parser. Both directions follow protobuf's JSON
 * mapping with the given options, not Jackson's bean rules.
 */
package io.peltaro.lib.jackson.protobuf;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.BeanDescription;
import com.fasterxml.jackson.databind.DeserializationConfig;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleDeserializers;
import com.fasterxml.jackson.databind.module.SimpleModule;

import io.peltaro.proto.shaded.com.google.protobuf.Message;
import io.peltaro.proto.shaded.com.google.protobuf.MessageOrBuilder;
import io.peltaro.proto.shaded.com.google.protobuf.util.JsonFormat;

import java.io.IOException;

/**
 * Jackson module that writes every protobuf message with the given printer and reads every
 * message class with the given parser.
 */
public class ProtobufModule extends SimpleModule {

    public ProtobufModule(JsonFormat.Printer printer, JsonFormat.Parser parser) {
        addSerializer(MessageOrBuilder.class, new JsonSerializer<MessageOrBuilder>() {
            @Override
            public void serialize(MessageOrBuilder message, JsonGenerator generator, SerializerProvider provider) throws IOException {
                // The printer's text is inserted verbatim as raw JSON, so it is neither escaped
                // nor re-parsed, and the generator's own formatting does not apply inside it.
                generator.writeRawValue(printer.print(message));
            }
        });
        setDeserializers(new SimpleDeserializers() {
            @Override
            public JsonDeserializer<?> findBeanDeserializer(JavaType type, DeserializationConfig config, BeanDescription beanDesc) {
                // Returning null for other types lets Jackson continue with its usual deserializer
                // lookup.
                if (!Message.class.isAssignableFrom(type.getRawClass())) {
                    return null;
                }
                return new JsonDeserializer<Message>() {
                    @Override
                    public Message deserialize(JsonParser jsonParser, DeserializationContext context) throws IOException {
                        Message.Builder builder;
                        try {
                            // Invoking with a null target calls the class's static newBuilder. A
                            // class without one ends as an IOException naming it.
                            builder = (Message.Builder) type.getRawClass().getMethod("newBuilder").invoke(null);
                        } catch (ReflectiveOperationException e) {
                            throw new IOException("Cannot build " + type.getRawClass().getName(), e);
                        }
                        // The current value is read as a tree and turned back into text, because
                        // the parser merges from JSON text rather than from Jackson's token
                        // stream.
                        parser.merge(jsonParser.readValueAsTree().toString(), builder);
                        return builder.build();
                    }
                };
            }
        });
    }
}
