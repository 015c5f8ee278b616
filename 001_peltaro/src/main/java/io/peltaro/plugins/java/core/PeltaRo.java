package io.peltaro.plugins.java.core;

import io.peltaro.lib.entity.proto.Datapoint;
import io.peltaro.lib.entity.proto.Detection;
import io.peltaro.lib.entity.proto.GeneratedBy;
import io.peltaro.lib.entity.proto.Invocation;
import io.peltaro.plugins.java.core.connectors.ApiConnector;
import io.peltaro.plugins.java.core.handler.core.CoreHandlerManager;
import io.peltaro.plugins.shaded.org.springframework.beans.factory.annotation.Autowired;

import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * Keeps per-thread datapoint state in ThreadLocals. The collaborators are static so that static
 * callers can reach them, and until Spring constructs this bean every add is silently ignored.
 */
@Component
public class PeltaRo {

    private final static Logger LOGGER = LoggerFactory.getLogger(PeltaRo.class);

    /**
     * Nesting counter: the thread is disabled while the value is above 0, so each setDisabled
     * needs a matching setEnabled.
     */
    private final static ThreadLocal<AtomicInteger> isDisabled = new ThreadLocal<>();
    private final static ThreadLocal<Boolean> isHandlingRequest = new ThreadLocal<>();
    private final static ThreadLocal<Datapoint.Builder> datapointBuilder = new ThreadLocal<>();

    private static CoreHandlerManager coreHandlerManager;
    private static ApiConnector apiConnector;

    @Autowired
    public PeltaRo(CoreHandlerManager coreHandlerManager, ApiConnector apiConnector) {
        PeltaRo.coreHandlerManager = coreHandlerManager;
        PeltaRo.apiConnector = apiConnector;
    }

    /**
     * Starts a new datapoint for the current thread.
     */
    public static void initialize() {
        setBuilder(Datapoint.newBuilder());
        initializeEnabled();
        // Resets any earlier disable on this thread. Through ensureInitializedAndShouldLog this
        // only happens when the thread is not disabled.
        isDisabled.get().set(0);

        coreHandlerManager.preHandle(getDatapointBuilder());
    }

    public static boolean isInitialized() {
        return getDatapointBuilder() != null;
    }

    public static void apply(Consumer consumer) {
        if (!ensureInitializedAndShouldLog())
            return;

        consumer.accept(getDatapointBuilder());

        postAdd();
    }

    private static void postAdd() {
        // Outside a request, each add ships on its own as a separate datapoint. Inside one, values
        // accumulate until the request end calls ship.
        if (!isHandlingRequest())
            ship(); // ship if not in request else wait until end
    }

    private static boolean ensureInitializedAndShouldLog() {
        if (isDisabled() || coreHandlerManager == null || apiConnector == null)
            return false; // Disabled or not wired up

        if (!isInitialized())
            initialize();

        return true;
    }

    /**
     * Return the datapoint builder (from the thread)
     *
     * @return the builder of the current thread, or null if none is set
     */
    public static Datapoint.Builder getDatapointBuilder() {
        return datapointBuilder.get();
    }

    /**
     * Sets the datapoint builder to the thread
     */
    public static void setBuilder(Datapoint.Builder datapointBuilder) {
        PeltaRo.datapointBuilder.set(datapointBuilder);
    }

    /**
     * Passes the point to the collectors and clear
     */
    public static void ship() {
        // While disabled, the builder is kept and nothing is cleared.
        if (isDisabled()) {
            return;
        }

        coreHandlerManager.postHandle(getDatapointBuilder());
        apiConnector.sendAsync(getDatapointBuilder());
        // Clearing all three values makes the next add start a fresh datapoint. It also keeps
        // pooled threads from carrying stale state.
        clear();
    }

    public static void clear() {
        isDisabled.remove();
        isHandlingRequest.remove();
        datapointBuilder.remove();
    }

    public static boolean isDisabled() {
        if (isDisabled.get() == null)
            return false;
        return isDisabled.get().get() > 0;
    }

    /**
     * Disables tracing for this section
     */
    public static int setDisabled() {
        initializeEnabled();
        return isDisabled.get().incrementAndGet();
    }

    /**
     * Enables tracing for this section
     */
    public static int setEnabled() {
        initializeEnabled();
        int disableCounter = isDisabled.get().decrementAndGet();
        // An unmatched setEnabled would leave the counter at -1. It is raised back to 0, so the
        // extra enable cannot cancel a later disable.
        if (disableCounter < 0) { // fix enabled to disabled mismatch
            return isDisabled.get().incrementAndGet();
        }
        return disableCounter;
    }

    private static void initializeEnabled() {
        if (isDisabled.get() == null)
            isDisabled.set(new AtomicInteger(0));
    }

    /**
     * Returns true if we are in a request processing
     */
    public static boolean isHandlingRequest() {
        // An unset flag counts as not handling a request.
        return isHandlingRequest.get() != null && isHandlingRequest.get();
    }

    public static void setHandlingRequest(boolean isHandlingRequest) {
        PeltaRo.isHandlingRequest.set(isHandlingRequest);
    }

    /**
     * Adds context to the datapoint builder
     */
    public static void addContext(String key, String value) {
        // Null keys or values are ignored, since protobuf map fields reject null.
        if (key == null || value == null) {
            return;
        }

        if (!ensureInitializedAndShouldLog())
            return;

        // putContext returns the same builder, so this set re-stores the same object. addThrowable
        // and addInput skip the set with the same effect.
        datapointBuilder.set(datapointBuilder.get().putContext(key, value));

        postAdd();
    }

    /**
     * Adds an endpoint entry to the datapoint builder
     */
    public static void addEndpoint(String key, String value) {
        if (key == null || value == null) {
            return;
        }

        if (!ensureInitializedAndShouldLog()) {
            return;
        }

        datapointBuilder.set(datapointBuilder.get().putEndpoint(key, value));

        postAdd();
    }

    /**
     * Adds a detection to the datapoint builder
     */
    public static void addDetection(Detection detection) {
        if (!ensureInitializedAndShouldLog())
            return;

        datapointBuilder.set(datapointBuilder.get()
                .addDetections(detection));

        postAdd();
    }

    /**
     * Adds an error to the datapoint builder
     */
    public static void addError(io.peltaro.lib.entity.proto.Error error) {
        if (!ensureInitializedAndShouldLog())
            return;

        datapointBuilder.set(datapointBuilder.get()
                .addErrors(error));

        postAdd();
    }

    public static void addThrowable(Throwable t) {
        if (!ensureInitializedAndShouldLog())
            return;

        io.peltaro.lib.entity.proto.Error error = io.peltaro.lib.entity.proto.Error.newBuilder()
                .setGeneratedBy(GeneratedBy.PLUGIN)
                .setType(t.getClass().getName())
                .setDescription(t.getMessage() == null ? "" : t.getMessage())
                .build();

        datapointBuilder.get().addErrors(error);

        postAdd();
    }

    /**
     * Adds input to the datapoint builder
     */
    public static void addInput(String key, String value) {
        if (key == null || value == null)
            return;

        if (!ensureInitializedAndShouldLog())
            return;

        datapointBuilder.get().putInput(key, value);

        postAdd();
    }

    /**
     * Adds meta to the datapoint builder
     */
    public static void addMetaContext(String key, String value) {
        if (key == null || value == null)
            return;

        if (!ensureInitializedAndShouldLog())
            return;

        datapointBuilder.set(datapointBuilder.get().putMeta(key, value));

        postAdd();
    }

    /**
     * Add a sql invocation to the invocation and datapoint builder. If an earlier SQL with same start_time is found, merge!
     */
    public static void addSQLInvocation(Invocation.SQLInvocation sqlInvocation) {
        if (!ensureInitializedAndShouldLog())
            return;

        Invocation.Builder invocationBuilder = datapointBuilder.get().getInvocationBuilder();

        // check for SQL String with matching starttime to merge.
        boolean merged = false;
        // Only an invocation that has start_time can merge. Every existing entry with the same
        // start_time is merged, and incoming endpoints overwrite equal keys. For example,
        // {start_time:10, query:q} plus {start_time:10, duration:5} gives {start_time:10, query:q,
        // duration:5}.
        if (sqlInvocation.containsEndpoint("start_time")) {
            for (int i = 0; i < invocationBuilder.getSqlInvocationsCount(); i++) {
                Invocation.SQLInvocation.Builder currentSQLBuilder = invocationBuilder.getSqlInvocationsBuilder(i);
                if (currentSQLBuilder.getEndpointOrDefault("start_time", "")
                        .equals(sqlInvocation.getEndpointOrThrow("start_time"))) {
                    invocationBuilder.setSqlInvocations(i, currentSQLBuilder
                            .putAllEndpoint(sqlInvocation.getEndpointMap()));
                    merged = true;
                }
            }
        }
        if (!merged) {
            invocationBuilder.addSqlInvocations(sqlInvocation);
        }

        datapointBuilder.set(datapointBuilder.get().setInvocation(invocationBuilder));

        postAdd();
    }
}
