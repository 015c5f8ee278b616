package io.peltaro.plugins.java.core;

import io.peltaro.lib.entity.proto.Datapoint;
import io.peltaro.lib.entity.proto.Detection;
import io.peltaro.lib.entity.proto.GeneratedBy;
import io.peltaro.lib.entity.proto.Invocation;
import io.peltaro.plugins.java.core.connectors.ApiConnector;
import io.peltaro.plugins.java.core.handler.core.CoreHandlerManager;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class PeltaRo {

    private static final Logger LOGGER = LoggerFactory.getLogger(PeltaRo.class);

    /**
     * Per-thread disable depth: each setDisabled adds one and each setEnabled removes one, so
     * nested disables need matching enables.
     */
    private static final ThreadLocal<AtomicInteger> isDisabled = new ThreadLocal<>();
    /**
     * Null means not handling a request, so apply ships immediately after each call.
     */
    private static final ThreadLocal<Boolean> isHandlingRequest = new ThreadLocal<>();
    /**
     * Null means this thread has no datapoint yet; isInitialized relies on that.
     */
    private static final ThreadLocal<Datapoint.Builder> datapointBuilder = new ThreadLocal<>();

    /**
     * Static fields filled by the Spring constructor; static methods see null until the bean is
     * created, and apply then does nothing.
     */
    private static CoreHandlerManager coreHandlerManager;
    private static ApiConnector apiConnector;

    @Autowired
    public PeltaRo(
            CoreHandlerManager coreHandlerManager,
            ApiConnector apiConnector) {
        PeltaRo.coreHandlerManager = coreHandlerManager;
        PeltaRo.apiConnector = apiConnector;
    }

    /**
     * Initializes the PeltaRo tool. This method creates a {@link Datapoint.Builder} object and executes all PRE_HANDLE
     * type handlers.
     * <p>
     * It is possible to simply ignore this method and use {@link PeltaRo#apply(Consumer)} instead. This method is not
     * intended as a replacement for {@link PeltaRo#apply(Consumer)}, but rather as a long-running process handler.
     */
    public static void initialize() {
        // Guards against re-running the PRE_HANDLE handlers and dropping data already collected on
        // this thread.
        if (isInitialized()) {
            return;
        }

        // The builder is set before preHandle so the handlers receive it and isInitialized reports
        // true from here on.
        setBuilder(Datapoint.newBuilder());
        initializeEnabled();
        coreHandlerManager.preHandle(getDatapointBuilder());
    }

    /**
     * Returns whether PeltaRo has been initialized yet (via {@link #initialize()})
     *
     * @return whether Peltaro has been initialized yet (via {@link #initialize()})
     */
    public static boolean isInitialized() {
        return getDatapointBuilder() != null;
    }

    /**
     * The core method of the PeltaRo plugin. Calling this method runs some setup and then applies the provided {@link Consumer}
     * to the {@link Datapoint.Builder} object being thread locally stored.
     * <p>
     * Before the {@link Consumer} is accepted, checks are performed to determine the following:
     * <p>
     * 1. Whether this plugin is disabled at the moment.
     * 2. Whether the {@link CoreHandlerManager} object is null.
     * 3. Whether the {@link ApiConnector} object is null.
     * <p>
     * If any of those conditions are true the method returns as no-op.
     * <p>
     * Then it is determined whether the plugin is initialized (i.e. whether {@link #initialize()} has been called).
     * If it has not yet been initialized, it is run now. Then, the {@link Consumer} is accepted and any changes
     * are applied to the internal {@link Datapoint.Builder} object.
     * <p>
     * Lastly, whether the plugin is currently handling a request is determined. If it is not, {@link #ship()} is run.
     *
     * @param runnable The operation to be applied to the internal {@link Datapoint.Builder} object.
     *                 This is what adds data to the Datapoint.
     */
    public static void apply(Consumer<Datapoint.Builder> runnable) {
        // The null checks cover static calls made before Spring has constructed this bean.
        if (PeltaRo.isDisabled() || coreHandlerManager == null || apiConnector == null) {
            return;
        }

        if (!isInitialized()) {
            initialize();
        }

        runnable.accept(getDatapointBuilder());

        // Outside a request each apply becomes its own datapoint; inside one, data builds up until
        // the request shipper calls ship.
        if (!PeltaRo.isHandlingRequest()) {
            ship();
        }
    }

    /**
     * Gets the thread-local {@link Datapoint.Builder} object that tracks the current datapoint we're on.
     * <p>
     * Beware that some operations on this builder object are mutable by design -- meaning
     * that not all methods return a NEW object upon create, e.g. putContext, so do that with caution.
     *
     * @return the current thread's datapoint builder, or null if none has been set
     */
    public static Datapoint.Builder getDatapointBuilder() {
        return datapointBuilder.get();
    }

    public static void setBuilder(Datapoint.Builder datapointBuilder) {
        PeltaRo.datapointBuilder.set(datapointBuilder);
    }

    /**
     * Runs all POST_HANDLE type handlers and sends the collected data.
     * <p>
     * The protobuf object {@link Datapoint.Builder} is then passed to an instance of {@link ApiConnector} to send it off to the Peltaro servers.
     * <p>
     * Finally, all {@link ThreadLocal} objects are cleared, allowing for the next thread to re-make them.
     */
    public static void ship() {
        // When disabled, the thread-local state is kept, so a later ship can still send it once
        // the plugin is enabled again.
        if (isDisabled()) {
            return;
        }

        // POST_HANDLE handlers must run before sending so their additions are included.
        coreHandlerManager.postHandle(getDatapointBuilder());
        apiConnector.sendAsync(getDatapointBuilder());

        // Clearing after sending means the next apply on this thread starts a fresh datapoint.
        clear();
    }

    /**
     * It is generally good practice to clear out {@link ThreadLocal} variables that will no longer be used in the active thread.
     * <p>
     * If you want our plugin to be viewed as a good citizen in your JVM code, you should run this method after every request.
     */
    public static void clear() {
        isDisabled.remove();
        isHandlingRequest.remove();
        datapointBuilder.remove();
    }

    /**
     * The {@link PeltaRo} plugin can be enabled and disabled on the fly in code through the use of an {@link AtomicInteger}.
     * <p>
     * This method checks if the integer contained therein is > 0; if so, the plugin is disabled.
     *
     * @return whether the plugin is currently disabled or not
     */
    public static boolean isDisabled() {
        if (isDisabled.get() == null) {
            return false;
        }
        // A depth of 2 after two setDisabled calls needs two setEnabled calls before this returns
        // false.
        return isDisabled.get().get() > 0;
    }

    /**
     * The {@link PeltaRo} plugin can be enabled and disabled on the fly in code through the use of an {@link AtomicInteger}.
     * <p>
     * This method increments its contained value by one.
     *
     * @return the new {@link AtomicInteger} value
     */
    public static int setDisabled() {
        initializeEnabled();
        return isDisabled.get().incrementAndGet();
    }

    /**
     * The {@link PeltaRo} plugin can be enabled and disabled on the fly in code through the use of an {@link AtomicInteger}.
     * <p>
     * This method decrements its contained value by one, never going below zero.
     *
     * @return the new {@link AtomicInteger} value
     */
    public static int setEnabled() {
        initializeEnabled();
        // The lambda keeps the count at zero, so an extra setEnabled cannot make a later
        // setDisabled ineffective.
        return isDisabled.get().updateAndGet(value -> {
            if (value > 0) {
                value -= 1;
            }
            return value;
        });
    }

    private static void initializeEnabled() {
        if (isDisabled.get() == null) {
            isDisabled.set(new AtomicInteger(0));
        }
    }

    /**
     * Checks whether this plugin is currently handling a request.
     *
     * @return whether we are currently handling a request
     */
    public static boolean isHandlingRequest() {
        // Unboxing is guarded because the thread-local holds null until setHandlingRequest is
        // called.
        return isHandlingRequest.get() != null && isHandlingRequest.get();
    }

    /**
     * When {@link PeltaRo#apply(Consumer)} is called, thread local variables are used to track whether the plugin has been:
     * <p>
     * 1. initialized (see {@link #initialize()}, and
     * 2. is currently handling a request (see {@link #isHandlingRequest()}
     *
     * @param isHandlingRequest set whether we are currently handling a request
     */
    public static void setHandlingRequest(boolean isHandlingRequest) {
        PeltaRo.isHandlingRequest.set(isHandlingRequest);
    }

    /**
     * {@link #apply(Consumer)} accepts any lambda {@link Consumer} function that updates a {@link Datapoint.Builder} object.
     * <p>
     * This is how a user can encapsulate the additional information that is provided to the Peltaro server.
     * <p>
     * This method does an insertion into the {@link Datapoint.Builder} context map, useful for categorizing endpoints or application properties.
     *
     * @param key   the context key to be inserted into the datapoint
     * @param value the context value to be inserted into the datapoint
     */
    public static void addContext(String key, String value) {
        // Null keys or values are skipped because protobuf map puts reject null.
        if (key == null || value == null) {
            return;
        }

        // The add methods expect the builder to exist; call initialize or apply first or get a
        // NullPointerException.
        PeltaRo.datapointBuilder.set(PeltaRo.datapointBuilder.get().putContext(key, value));
    }

    /**
     * This method does an insertion into the {@link Datapoint.Builder} endpoint map.
     *
     * @param key   the key to be inserted into the datapoint
     * @param value the value to be inserted into the datapoint
     */
    public static void addEndpoint(String key, String value) {
        if (key == null || value == null) {
            return;
        }

        PeltaRo.datapointBuilder.set(PeltaRo.datapointBuilder.get().putEndpoint(key, value));
    }

    /**
     * Adds a detection to the {@link Datapoint} being collected.
     *
     * @param detection the detection to be added to the datapoint
     */
    public static void addDetection(Detection detection) {
        PeltaRo.datapointBuilder.set(PeltaRo.datapointBuilder.get().addDetections(detection));
    }

    /**
     * Used at the controller level to add any caught errors.
     * <p>
     * This allows insights into whether a particular type of error is occurring frequently.
     *
     * @param error the error to be added to the datapoint
     * @see #addThrowable(Throwable)
     */
    public static void addError(io.peltaro.lib.entity.proto.Error error) {
        PeltaRo.datapointBuilder.set(PeltaRo.datapointBuilder.get().addErrors(error));
    }

    /**
     * This saves us from having to specify the generated error and requires only the Throwable object.
     * <p>
     * The error is marked as generated by the plugin, with the throwable's class name as type and its message as description.
     *
     * @param t the Throwable object that is added as an {@link io.peltaro.lib.entity.proto.Error.Builder}
     * @see #addError(io.peltaro.lib.entity.proto.Error error)
     */
    public static void addThrowable(Throwable t) {
        io.peltaro.lib.entity.proto.Error error = io.peltaro.lib.entity.proto.Error.newBuilder()
                .setGeneratedBy(GeneratedBy.PLUGIN)
                .setType(t.getClass().getName())
                .setDescription(t.getMessage() == null ? "" : t.getMessage())
                .build();

        addError(error);
    }

    /**
     * Inputs to {@link Datapoint} are user-submitted fields like parameters to a POST call, values for a PUT request, and headers.
     *
     * @param key   the input key to add to the datapoint
     * @param value the input value to add to the datapoint
     */
    public static void addInput(String key, String value) {
        if (key == null || value == null) {
            return;
        }

        PeltaRo.datapointBuilder.set(PeltaRo.datapointBuilder.get().putInput(key, value));
    }

    /**
     * Metadata for our internal tracking, such as the user name and api key.
     *
     * @param key   the key to be added to the {@link Datapoint} meta map
     * @param value the value to be added to the {@link Datapoint} meta map
     */
    public static void addMetaContext(String key, String value) {
        if (key == null || value == null) {
            return;
        }

        PeltaRo.datapointBuilder.set(PeltaRo.datapointBuilder.get().putMeta(key, value));
    }

    /**
     * Adds a {@link Invocation.SQLInvocation} to the current datapoint. If the given invocation has a "start_time"
     * endpoint, its endpoints are merged into every existing SQL invocation with the same "start_time";
     * otherwise, or if no such invocation exists, it is appended as a new one.
     *
     * @param sqlInvocation the invocation to be added or merged
     */
    public static void addSQLInvocation(Invocation.SQLInvocation sqlInvocation) {
        Invocation.Builder invocationBuilder = datapointBuilder.get().getInvocationBuilder();
        boolean merged = false;
        // Without start_time the invocation is always appended, never merged.
        if (sqlInvocation.containsEndpoint("start_time")) {
            for (int i = 0; i < invocationBuilder.getSqlInvocationsCount(); i++) {
                Invocation.SQLInvocation.Builder currentSQLBuilder = invocationBuilder.getSqlInvocationsBuilder(i);
                // Every entry with a matching start_time is updated, not only the first; entries
                // lacking the key compare as the empty string.
                if (currentSQLBuilder.getEndpointOrDefault("start_time", "").equals(sqlInvocation.getEndpointOrThrow("start_time"))) {
                    invocationBuilder.setSqlInvocations(i, currentSQLBuilder.putAllEndpoint(sqlInvocation.getEndpointMap()));
                    merged = true;
                }
            }
        }
        if (!merged) {
            invocationBuilder.addSqlInvocations(sqlInvocation);
        }
        // The invocation builder is reattached so the datapoint holds the updated SQL invocations.
        datapointBuilder.set(datapointBuilder.get().setInvocation(invocationBuilder));
    }
}
