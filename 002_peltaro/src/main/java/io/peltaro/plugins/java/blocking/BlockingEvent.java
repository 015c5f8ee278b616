package io.peltaro.plugins.java.blocking;

import org.springframework.context.ApplicationEvent;

/**
 * Published by BlockingManagerImpl for each change of the blacklist: the fetched map (or false
 * when the fetch failed), an added or updated block, or a deleted id.
 */
public class BlockingEvent extends ApplicationEvent {

    public enum Type {
        FETCH,
        ADD,
        UPDATE,
        DELETE
    }

    private final Type type;
    /**
     * Typed Object because its class depends on type. Readers must check type before casting.
     */
    private final Object payload;

    public BlockingEvent(Object source, Type type, Object payload) {
        super(source);
        this.type = type;
        this.payload = payload;
    }

    public Type getType() {
        return type;
    }

    public Object getPayload() {
        return payload;
    }
}
