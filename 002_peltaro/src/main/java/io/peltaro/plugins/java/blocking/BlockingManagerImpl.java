/*
 * Keeps an in-memory map of blocks keyed by id in step with RabbitMQ. On each context refresh it
 * sends "getAll" over RPC and replaces the map with the reply. The add, update and delete
 * listeners then apply single changes. Every change and every fetch result is published as a
 * BlockingEvent. getBlacklist returns the live map, so readers see updates as they happen.
 */
package io.peltaro.plugins.java.blocking;

import io.peltaro.lib.entity.proto.Block;
import io.peltaro.lib.entity.util.ProtoUtils;
import io.peltaro.plugins.java.core.PeltaRoException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import org.springframework.amqp.rabbit.AsyncRabbitTemplate;
import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.util.concurrent.ListenableFutureCallback;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class BlockingManagerImpl implements BlockingManager, ApplicationListener<ContextRefreshedEvent> {
    private static final Logger LOGGER = LoggerFactory.getLogger(BlockingManagerImpl.class);

    private final ApplicationEventPublisher publisher;
    private final AsyncRabbitTemplate asyncTemplate;
    /**
     * A concurrent map, because listener threads write to it while other threads read it.
     */
    private Map<String, Block> blockMap = new ConcurrentHashMap<>();
    private ObjectMapper mapper = ProtoUtils.objectMapper();

    @Autowired
    public BlockingManagerImpl(
            ApplicationEventPublisher publisher,
            AsyncRabbitTemplate asyncTemplate) {
        this.publisher = publisher;
        this.asyncTemplate = asyncTemplate;
    }

    @Override
    public Map<String, Block> getBlacklist() {
        return blockMap;
    }

    @Override
    public Block getBlock(String id) {
        return blockMap.get(id);
    }

    @Override
    public void fetchBlacklist() {
        // Returns at once. The callback runs when the RPC reply or failure arrives.
        doFetchBlacklist().addCallback(new ListenableFutureCallback<Object>() {
            @Override
            public void onFailure(Throwable ex) {
                LOGGER.error("Failed fetching blacklist from PeltaRo", ex);
                // The event carries false instead of the map, and its source is the callback
                // object.
                publisher.publishEvent(new BlockingEvent(this, BlockingEvent.Type.FETCH, false));
            }

            @Override
            public void onSuccess(Object result) {
                if (result == null) {
                    onFailure(new PeltaRoException("Blacklist fetch returns null."));
                    return;
                }

                // The reply body arrives as generic JSON structures and is remapped to protobuf
                // Blocks with the protobuf-aware mapper.
                List<Block> blocks = mapper.convertValue(result, new TypeReference<List<Block>>() {});

                // The reply replaces the whole set: blocks missing from it are dropped, and for
                // duplicate ids the last one wins.
                blockMap.clear();
                blocks.forEach(block -> blockMap.put(block.getId(), block));
                LOGGER.info("Fetched {} blocked attackers", blockMap.size());

                publisher.publishEvent(new BlockingEvent(this, BlockingEvent.Type.FETCH, blockMap));
            }
        });
    }

    private AsyncRabbitTemplate.RabbitConverterFuture<Object> doFetchBlacklist() {
        return asyncTemplate.convertSendAndReceive(BlockingConfig.RPC_EXCHANGE, BlockingConfig.RPC_ROUTING_KEY, "getAll");
    }

    @RabbitListener(queues = "#{blacklistAddQueue.name}")
    public void receiveAdd(Block block) {
        // put replaces any block with the same id, so add and update store the same way and differ
        // only in event type.
        blockMap.put(block.getId(), block);
        LOGGER.info("Added block {}", block.getId());

        publisher.publishEvent(new BlockingEvent(this, BlockingEvent.Type.ADD, block));
    }

    @RabbitListener(queues = "#{blacklistUpdateQueue.name}")
    public void receiveUpdate(Block block) {
        blockMap.put(block.getId(), block);
        LOGGER.info("Updated block {}", block.getId());

        publisher.publishEvent(new BlockingEvent(this, BlockingEvent.Type.UPDATE, block));
    }

    @RabbitListener(queues = "#{blacklistDeleteQueue.name}")
    public void receiveDelete(String id) {
        if (id == null) {
            // Ignore delete messages without a body
            return;
        }

        // Removing an unknown id changes nothing, but the event is still published.
        blockMap.remove(id);
        LOGGER.info("Deleted block {}", id);

        publisher.publishEvent(new BlockingEvent(this, BlockingEvent.Type.DELETE, id));
    }

    @Override
    public void onApplicationEvent(ContextRefreshedEvent event) {
        // Spring can publish ContextRefreshedEvent more than once, and each one starts a new full
        // fetch.
        fetchBlacklist();
    }
}
