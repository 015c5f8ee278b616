/*
 * Spring wiring for the RabbitMQ link the blocking code uses. Its nested RabbitMqConfig builds the
 * connection from peltaro.* properties, plus the admin, a Jackson converter using the
 * protobuf-aware mapper, and synchronous and asynchronous templates. The async template receives
 * RPC replies on rpcReplyQueue. ClientConfig declares the topic exchange, that reply queue, and
 * three uniquely named queues bound to the exchange with the keys add, update and delete.
 * Listeners elsewhere read those queues by bean name.
 */
package io.peltaro.plugins.java.blocking;

import io.peltaro.lib.entity.util.ProtoUtils;
import org.springframework.amqp.core.AnonymousQueue;
import org.springframework.amqp.core.Base64UrlNamingStrategy;
import org.springframework.amqp.core.Binding;
import org.springframework.amqp.core.BindingBuilder;
import org.springframework.amqp.core.Queue;
import org.springframework.amqp.core.TopicExchange;
import org.springframework.amqp.rabbit.AsyncRabbitTemplate;
import org.springframework.amqp.rabbit.annotation.EnableRabbit;
import org.springframework.amqp.rabbit.config.SimpleRabbitListenerContainerFactory;
import org.springframework.amqp.rabbit.connection.CachingConnectionFactory;
import org.springframework.amqp.rabbit.connection.ConnectionFactory;
import org.springframework.amqp.rabbit.core.RabbitAdmin;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.amqp.rabbit.listener.SimpleMessageListenerContainer;
import org.springframework.amqp.support.converter.Jackson2JsonMessageConverter;
import org.springframework.amqp.support.converter.MessageConverter;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Configuration
@ComponentScan(value = "io.peltaro.plugins.java.blocking")
@EnableRabbit
public class BlockingConfig {
    private static final Logger LOGGER = LoggerFactory.getLogger(BlockingConfig.class);
    /**
     * ADD_QUEUE, UPDATE_QUEUE and DELETE_QUEUE are used as binding routing keys, not as queue
     * names.
     */
    public static final String TOPIC_EXCHANGE = "blacklist.topic";
    public static final String ADD_QUEUE = "add";
    public static final String UPDATE_QUEUE = "update";
    public static final String DELETE_QUEUE = "delete";
    public static final String RPC_EXCHANGE = "blacklist.rpc";
    public static final String RPC_ROUTING_KEY = "rpc";
    /**
     * Gives "blacklist.rpc.replies-", the start of the reply queue's generated name.
     */
    public static final String RPC_REPLY_QUEUE_PREFIX = RPC_EXCHANGE + ".replies-";
    public static final String TOPIC_UPDATE_QUEUE_PREFIX = TOPIC_EXCHANGE + ".updates-";

    public static class RabbitMqConfig {
        /**
         * The host falls back from peltaro.blocking.host to peltaro.host, then to a name built
         * from peltaro.username. If none of these is set, the placeholder cannot be resolved
         * when the bean is created.
         */
        @Value("${peltaro.blocking.host:${peltaro.host:${peltaro.username}.blockhub.example}}")
        private String host;
        /**
         * Defaults to the standard AMQP port.
         */
        @Value("${peltaro.blocking.port:5672}")
        private int port;
        @Value("${peltaro.blocking.username:blocking}")
        private String username;
        /**
         * The password falls back to peltaro.apikey before the built-in default.
         */
        @Value("${peltaro.blocking.password:${peltaro.apikey:guest}}")
        private String password;
        /**
         * "/" is the broker's default virtual host.
         */
        @Value("${peltaro.blocking.virtual-host:/}") private String virtualHost;

        @Bean public ConnectionFactory connectionFactory() {
            CachingConnectionFactory connectionFactory = new CachingConnectionFactory(host, port);
            connectionFactory.setUsername(username);
            connectionFactory.setPassword(password);
            connectionFactory.setVirtualHost(virtualHost);

            // The password is left out of the log line.
            LOGGER.info("PeltaRo connects: {}@{}:{}/{}", username, host, port, virtualHost);
            return connectionFactory;
        }

        @Bean public RabbitAdmin rabbitAdmin(final ConnectionFactory connectionFactory) {
            RabbitAdmin rabbitAdmin = new RabbitAdmin(connectionFactory);
            // afterPropertiesSet makes the admin declare the context's exchanges, queues and
            // bindings on the broker whenever a connection opens.
            rabbitAdmin.afterPropertiesSet();
            return rabbitAdmin;
        }

        @Bean public SimpleRabbitListenerContainerFactory rabbitListenerContainerFactory(ConnectionFactory connectionFactory) {
            SimpleRabbitListenerContainerFactory factory = new SimpleRabbitListenerContainerFactory();
            factory.setConnectionFactory(connectionFactory);
            // Listener bodies are decoded with the same protobuf-aware Jackson mapper, so
            // @RabbitListener methods can take protobuf types such as Block.
            factory.setMessageConverter(jsonMessageConverter());
            return factory;
        }

        @Bean public MessageConverter jsonMessageConverter() {
            return new Jackson2JsonMessageConverter(ProtoUtils.objectMapper());
        }

        @Bean public RabbitTemplate rabbitTemplate(final ConnectionFactory connectionFactory) {
            RabbitTemplate template = new RabbitTemplate(connectionFactory);
            template.setMessageConverter(jsonMessageConverter());
            return template;
        }

        /**
         * convertSendAndReceive on the returned template sends through rabbitTemplate. The reply
         * comes back on rpcReplyQueue, where this container receives it and completes the matching
         * future.
         */
        @Bean
        public AsyncRabbitTemplate asyncRabbitTemplate(
                ConnectionFactory connectionFactory,
                RabbitTemplate rabbitTemplate,
                Queue rpcReplyQueue) {
            SimpleMessageListenerContainer listenerContainer = new SimpleMessageListenerContainer(connectionFactory);
            // The container only listens on rpcReplyQueue. Declaring that queue is left to
            // RabbitAdmin.
            listenerContainer.setQueueNames(rpcReplyQueue.getName());
            return new AsyncRabbitTemplate(rabbitTemplate, listenerContainer);
        }
    }

    public static class ClientConfig {
        /**
         * A helper rather than a bean, called once for each queue. Names come out as
         * "blacklist.topic.updates-" followed by a random base64url id.
         */
        public static Base64UrlNamingStrategy topicNamingStrategy() {
            return new Base64UrlNamingStrategy(TOPIC_UPDATE_QUEUE_PREFIX);
        }

        @Bean public Queue rpcReplyQueue() {
            // An AnonymousQueue is non-durable, exclusive and auto-delete, so each running
            // instance gets its own reply queue.
            return new AnonymousQueue(new Base64UrlNamingStrategy(RPC_REPLY_QUEUE_PREFIX));
        }

        @Bean public TopicExchange topicExchange() {
            return new TopicExchange(TOPIC_EXCHANGE);
        }

        /**
         * Each instance gets its own anonymous queue bound to the shared topic exchange, so every
         * instance receives every add, update and delete message.
         */
        @Bean public Queue blacklistAddQueue() {
            return new AnonymousQueue(topicNamingStrategy());
        }

        @Bean public Queue blacklistDeleteQueue() {
            return new AnonymousQueue(topicNamingStrategy());
        }

        @Bean public Queue blacklistUpdateQueue() {
            return new AnonymousQueue(topicNamingStrategy());
        }

        @Bean public Binding blacklistAddBinding(TopicExchange topicExchange, Queue blacklistAddQueue) {
            // The key has no wildcards, so only messages routed exactly with "add" reach this
            // queue.
            return BindingBuilder.bind(blacklistAddQueue).to(topicExchange)
                    .with(ADD_QUEUE);
        }

        @Bean public Binding blacklistUpdateBinding(TopicExchange topicExchange, Queue blacklistUpdateQueue) {
            return BindingBuilder.bind(blacklistUpdateQueue).to(topicExchange)
                    .with(UPDATE_QUEUE);
        }

        @Bean public Binding blacklistDeleteBinding(TopicExchange topicExchange, Queue blacklistDeleteQueue) {
            return BindingBuilder.bind(blacklistDeleteQueue).to(topicExchange)
                    .with(DELETE_QUEUE);
        }
    }
}
