package io.peltaro.stubs.blocking;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.peltaro.lib.entity.proto.Block;
import io.peltaro.lib.entity.util.ProtoUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import org.springframework.amqp.core.AnonymousQueue;
import org.springframework.amqp.core.BindingBuilder;
import org.springframework.amqp.core.DirectExchange;
import org.springframework.amqp.core.Queue;
import org.springframework.amqp.core.TopicExchange;
import org.springframework.amqp.rabbit.connection.CachingConnectionFactory;
import org.springframework.amqp.rabbit.core.RabbitAdmin;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.amqp.rabbit.listener.SimpleMessageListenerContainer;
import org.springframework.amqp.rabbit.listener.adapter.MessageListenerAdapter;
import org.springframework.amqp.support.converter.Jackson2JsonMessageConverter;

/**
 * Stand-in for the PeltaRo blocking server, which can't be had here. Through a RabbitMQ broker it
 * serves the blocks of a JSON file (an array of Block objects in protobuf's JSON form) to the
 * blocking plugin: it answers the "getAll" request on exchange blacklist.rpc, routing key rpc,
 * with the blocks the file holds at that moment, and reads commands from standard input:
 * "add ID" and "update ID" publish the file's block with that id to exchange blacklist.topic with
 * routing key add or update, "delete ID" publishes the id with routing key delete.
 * Arguments: blocks.json [host [port [username [password]]]], by default localhost 5672 guest guest.
 */
public class BlockingStub {

    private static final ObjectMapper MAPPER = ProtoUtils.objectMapper();

    private final File file;

    public BlockingStub(File file) {
        this.file = file;
    }

    public static void main(String[] args) throws Exception {
        CachingConnectionFactory connectionFactory = new CachingConnectionFactory(
                args.length > 1 ? args[1] : "localhost", args.length > 2 ? Integer.parseInt(args[2]) : 5672);
        connectionFactory.setUsername(args.length > 3 ? args[3] : "guest");
        connectionFactory.setPassword(args.length > 4 ? args[4] : "guest");
        BlockingStub stub = new BlockingStub(new File(args[0]));
        Jackson2JsonMessageConverter converter = new Jackson2JsonMessageConverter(MAPPER);

        RabbitAdmin admin = new RabbitAdmin(connectionFactory);
        DirectExchange rpcExchange = new DirectExchange("blacklist.rpc");
        admin.declareExchange(rpcExchange);
        admin.declareExchange(new TopicExchange("blacklist.topic"));
        Queue requests = new AnonymousQueue();
        admin.declareQueue(requests);
        admin.declareBinding(BindingBuilder.bind(requests).to(rpcExchange).with("rpc"));

        SimpleMessageListenerContainer container = new SimpleMessageListenerContainer(connectionFactory);
        container.setQueues(requests);
        container.setMessageListener(new MessageListenerAdapter(stub, converter));
        container.start();

        RabbitTemplate template = new RabbitTemplate(connectionFactory);
        template.setMessageConverter(converter);
        System.err.println("Blocking stand-in serves " + args[0] + "; commands: add ID, update ID, delete ID");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] command = line.trim().split("\\s+");
            if (command.length != 2 || !command[0].matches("add|update|delete")) {
                System.err.println("Unknown command: " + line);
                continue;
            }
            Object body = command[1];
            if (!command[0].equals("delete")) {
                body = stub.readBlocks().stream().filter(b -> b.getId().equals(command[1])).findFirst().orElse(null);
                if (body == null) {
                    System.err.println("No block " + command[1] + " in " + args[0]);
                    continue;
                }
            }
            template.convertAndSend("blacklist.topic", command[0], body);
            System.out.println("Published " + command[0] + " " + command[1]);
        }
        container.stop();
        connectionFactory.destroy();
    }

    /**
     * Answers a request on the RPC queue; MessageListenerAdapter sends the result to its reply-to.
     */
    public List<Block> handleMessage(String request) throws IOException {
        if (!"getAll".equals(request)) {
            System.err.println("Unknown request: " + request);
            return null;
        }
        List<Block> blocks = readBlocks();
        System.out.println("Answered getAll with " + blocks.size() + " blocks");
        return blocks;
    }

    private List<Block> readBlocks() throws IOException {
        return MAPPER.readValue(file, new TypeReference<List<Block>>() {});
    }
}
