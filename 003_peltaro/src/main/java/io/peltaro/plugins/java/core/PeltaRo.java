package io.peltaro.plugins.java.core;

import io.peltaro.lib.entity.proto.Datapoint;
import io.peltaro.lib.entity.proto.Detection;
import io.peltaro.lib.entity.proto.GeneratedBy;
import io.peltaro.lib.entity.proto.Invocation;
import io.peltaro.plugins.java.core.connectors.ApiConnector;
import io.peltaro.plugins.java.core.handler.core.CoreHandlerManager;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Main class of this plugin responsible for merging data and delegating
 * processing to handlers.
 */
@Named
@Singleton
public class PeltaRo {
  private static final Logger LOGGER = LoggerFactory.getLogger(PeltaRo.class);
  /**
   * A counter rather than a flag so nested disable calls need the same number of enable calls
   * before monitoring resumes.
   */
  private static final ThreadLocal<AtomicInteger> isDisabled = new ThreadLocal<>();
  private static final ThreadLocal<Boolean> isHandlingRequest = new ThreadLocal<>();
  private static final ThreadLocal<Datapoint.Builder> datapointBuilder = new ThreadLocal<>();
  private static CoreHandlerManager coreHandlerManager;
  private static ApiConnector apiConnector;

  @Inject
  public PeltaRo(
      CoreHandlerManager coreHandlerManager,
      ApiConnector apiConnector
  ) {
    // Injection stores into static fields so the static API can reach them; before this
    // constructor runs, both are null and apply does nothing.
    PeltaRo.coreHandlerManager = coreHandlerManager;
    PeltaRo.apiConnector = apiConnector;
  }

  /**
   * Starts a datapoint for this thread and runs the pre-handle handlers once; later calls are
   * no-ops until clear removes the builder.
   */
  public static void initialize() {
    if (isInitialized()) {
      return;
    }

    setBuilder(Datapoint.newBuilder());
    initializeEnabled();
    coreHandlerManager.preHandle(getDatapointBuilder());
  }

  /**
   * Checks whether this thread contains a valid datapoint.
   * @return Returns boolean whether the thread is initialized.
   */
  public static boolean isInitialized() {
    return getDatapointBuilder() != null;
  }

  /**
   For internal usage. Don't use it except you know what are you doing.
   */
  public static void apply(Consumer<Datapoint.Builder> callback) {
    // Also skips work when injection has not happened yet, so calls before startup are silently
    // dropped.
    if (isDisabled() || coreHandlerManager == null || apiConnector == null) {
      return;
    }
    if (!isInitialized()) {
      initialize();
    }

    callback.accept(getDatapointBuilder());
    // Outside request handling the data is shipped at once, so each apply forms its own datapoint.
    if (!isHandlingRequest()) {
      ship();
    }
  }

  public static Datapoint.Builder getDatapointBuilder() {
    return datapointBuilder.get();
  }

  public static void setBuilder(Datapoint.Builder builder) {
    datapointBuilder.set(builder);
  }

  /**
   * Ships the datapoint as soon as possible. It provides a convenient way to
   * process any data that shall be sent at the same point it was defined.
   */
  public static void ship() {
    // Post-handle, send and clear must stay in this order: handlers finish the builder before it
    // is sent, and clearing afterwards drops all thread state.
    if (isDisabled()) {
      return;
    }

    // Process anything needed to happen just after the execution of the
    // datapoint is completed.
    coreHandlerManager.postHandle(getDatapointBuilder());

    // Sends the built datapoint
    apiConnector.sendAsync(getDatapointBuilder());

    // Clears any data from this thread
    clear();
  }

  /**
   * Clears all thread-local state of this thread.
   */
  public static void clear() {
    // Removing the counter also resets any disable count, so a thread is enabled again after
    // shipping.
    isDisabled.remove();
    isHandlingRequest.remove();
    datapointBuilder.remove();
  }

  /**
   * Checks whether the monitoring is turned off for this thread.
   * @return returns boolean whether the actual thread is disabled or not
   */
  public static boolean isDisabled() {
    if (isDisabled.get() == null) {
      return false;
    }
    // A missing counter counts as enabled.
    return isDisabled.get().get() > 0;
  }

  /**
   * Disables monitoring for this thread by incrementing the disable counter.
   * @return the new disable counter
   */
  public static int setDisabled() {
    initializeEnabled();
    return isDisabled.get().incrementAndGet();
  }

  /**
   * Re-enables monitoring for this thread by decrementing the disable counter,
   * never below zero. By default, monitoring is enabled.
   * @return the new disable counter
   */
  public static int setEnabled() {
    initializeEnabled();
    // Decrement is floored at zero, so extra enable calls cannot bank credit against later disable
    // calls.
    return isDisabled.get().updateAndGet(value -> {
      if (value > 0) {
        value--;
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
   * During the request handling, the Datapoint is not built yet and must not be
   * sent immediately.
   */
  public static boolean isHandlingRequest() {
    // Null, as after clear, counts as not handling.
    return isHandlingRequest.get() != null && isHandlingRequest.get();
  }

  /**
   * Sets the state whether the request handling is active or not
   * @param isHandlingRequest whether a request is being handled
   */
  public static void setHandlingRequest(boolean isHandlingRequest) {
    PeltaRo.isHandlingRequest.set(isHandlingRequest);
  }

  /**
   * Adds or updates the context item
   *
   * @param key key
   * @param value value
   */
  public static void addContext(String key, String value) {
    if (key == null || value == null) {
      return;
    }
    // These adders assume initialize has run on this thread; with no builder the get call yields
    // null and throws.
    datapointBuilder.set(datapointBuilder.get().putContext(key, value));
  }

  /**
   * Adds or updates the endpoint item
   * @param key key
   * @param value value
   */
  public static void addEndpoint(String key, String value) {
    if (key == null || value == null) {
      return;
    }
    datapointBuilder.set(datapointBuilder.get().putEndpoint(key, value));
  }

  /**
   * Adds a detection to the datapoint.
   * @param detection detection object
   */
  public static void addDetection(Detection detection) {
    datapointBuilder.set(datapointBuilder.get().addDetections(detection));
  }

  /**
   * Adds an error detected on this very plugin level
   * @param error error object
   */
  public static void addError(io.peltaro.lib.entity.proto.Error error) {
    datapointBuilder.set(datapointBuilder.get().addErrors(error));
  }

  public static void addThrowable(Throwable t) {
    io.peltaro.lib.entity.proto.Error error =
        io.peltaro.lib.entity.proto.Error.newBuilder()
            .setGeneratedBy(GeneratedBy.PLUGIN)
            .setType(t.getClass().getName())
            .setDescription(t.getMessage() == null ? "" : t.getMessage())
            .build();
    addError(error);
  }

  /**
   * Adds or updates the input item.
   * @param key key
   * @param value value
   */
  public static void addInput(String key, String value) {
    if (key == null || value == null) {
      return;
    }
    datapointBuilder.set(datapointBuilder.get().putInput(key, value));
  }

  /**
   * Adds or updates the metacontext item.
   *
   * @param key key
   * @param value value
   */
  public static void addMetaContext(String key, String value) {
    if (key == null || value == null) {
      return;
    }
    datapointBuilder.set(datapointBuilder.get().putMeta(key, value));
  }

  /**
   * Adds an SQL invocation to the Datapoint. If there is an invocation with the
   * same start_time, their endpoints are merged.
   * @param sqlInvocation the SQL invocation to add
   */
  public static void addSQLInvocation(
      Invocation.SQLInvocation sqlInvocation
  ) {
    Invocation.Builder invocationBuilder =
        datapointBuilder.get().getInvocationBuilder();
    boolean merged = false;
    // Merging needs a start_time; without one the invocation is always appended.
    if (sqlInvocation.containsEndpoint("start_time")) {
      for (int i = 0; i < invocationBuilder.getSqlInvocationsCount(); i++) {
        Invocation.SQLInvocation.Builder currentSQLBuilder =
            invocationBuilder.getSqlInvocationsBuilder(i);
        // Every existing invocation whose start_time matches gets the new endpoints merged in,
        // with new values overwriting equal keys.
        if (currentSQLBuilder.getEndpointOrDefault("start_time", "")
            .equals(sqlInvocation.getEndpointOrThrow("start_time"))) {
          invocationBuilder.setSqlInvocations(
              i,
              currentSQLBuilder.putAllEndpoint(sqlInvocation.getEndpointMap())
          );
          merged = true;
        }
      }
    }
    if (!merged) {
      invocationBuilder.addSqlInvocations(sqlInvocation);
    }
    // Writes the invocation builder back so the merged or added entry lands in the datapoint.
    datapointBuilder.set(datapointBuilder.get().setInvocation(invocationBuilder));
  }
}
