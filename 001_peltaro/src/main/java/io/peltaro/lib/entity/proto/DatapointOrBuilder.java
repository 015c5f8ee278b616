package io.peltaro.lib.entity.proto;

import io.peltaro.proto.shaded.com.google.protobuf.MessageOrBuilder;

import java.util.List;
import java.util.Map;

public interface DatapointOrBuilder extends
        // @@protoc_insertion_point(interface_extends:proto.Datapoint)
        MessageOrBuilder {

    /**
     * <pre>
     * Context of the datapoint
     * </pre>
     *
     * <code>map&lt;string, string&gt; context = 1;</code>
     */
    int getContextCount();
    /**
     * <pre>
     * Context of the datapoint
     * </pre>
     *
     * <code>map&lt;string, string&gt; context = 1;</code>
     */
    boolean containsContext(
            String key);
    /**
     * Use {@link #getContextMap()} instead.
     */
    @Deprecated
    Map<String, String>
    getContext();
    /**
     * <pre>
     * Context of the datapoint
     * </pre>
     *
     * <code>map&lt;string, string&gt; context = 1;</code>
     */
    Map<String, String>
    getContextMap();
    /**
     * <pre>
     * Context of the datapoint
     * </pre>
     *
     * <code>map&lt;string, string&gt; context = 1;</code>
     */

    String getContextOrDefault(
            String key,
            String defaultValue);
    /**
     * <pre>
     * Context of the datapoint
     * </pre>
     *
     * <code>map&lt;string, string&gt; context = 1;</code>
     */

    String getContextOrThrow(
            String key);

    /**
     * <pre>
     * Errors occurred during creation of the datapoint
     * </pre>
     *
     * <code>repeated .proto.Error errors = 2;</code>
     */
    List<Error>
    getErrorsList();
    /**
     * <pre>
     * Errors occurred during creation of the datapoint
     * </pre>
     *
     * <code>repeated .proto.Error errors = 2;</code>
     */
    Error getErrors(int index);
    /**
     * <pre>
     * Errors occurred during creation of the datapoint
     * </pre>
     *
     * <code>repeated .proto.Error errors = 2;</code>
     */
    int getErrorsCount();
    /**
     * <pre>
     * Errors occurred during creation of the datapoint
     * </pre>
     *
     * <code>repeated .proto.Error errors = 2;</code>
     */
    List<? extends ErrorOrBuilder>
    getErrorsOrBuilderList();
    /**
     * <pre>
     * Errors occurred during creation of the datapoint
     * </pre>
     *
     * <code>repeated .proto.Error errors = 2;</code>
     */
    ErrorOrBuilder getErrorsOrBuilder(
            int index);

    /**
     * <pre>
     * Endpoint that exposes datapoints
     * </pre>
     *
     * <code>map&lt;string, string&gt; endpoint = 3;</code>
     */
    int getEndpointCount();
    /**
     * <pre>
     * Endpoint that exposes datapoints
     * </pre>
     *
     * <code>map&lt;string, string&gt; endpoint = 3;</code>
     */
    boolean containsEndpoint(
            String key);
    /**
     * Use {@link #getEndpointMap()} instead.
     */
    @Deprecated
    Map<String, String>
    getEndpoint();
    /**
     * <pre>
     * Endpoint that exposes datapoints
     * </pre>
     *
     * <code>map&lt;string, string&gt; endpoint = 3;</code>
     */
    Map<String, String>
    getEndpointMap();
    /**
     * <pre>
     * Endpoint that exposes datapoints
     * </pre>
     *
     * <code>map&lt;string, string&gt; endpoint = 3;</code>
     */

    String getEndpointOrDefault(
            String key,
            String defaultValue);
    /**
     * <pre>
     * Endpoint that exposes datapoints
     * </pre>
     *
     * <code>map&lt;string, string&gt; endpoint = 3;</code>
     */

    String getEndpointOrThrow(
            String key);

    /**
     * <pre>
     * Metadata with extra information about datapoint
     * </pre>
     *
     * <code>map&lt;string, string&gt; meta = 4;</code>
     */
    int getMetaCount();
    /**
     * <pre>
     * Metadata with extra information about datapoint
     * </pre>
     *
     * <code>map&lt;string, string&gt; meta = 4;</code>
     */
    boolean containsMeta(
            String key);
    /**
     * Use {@link #getMetaMap()} instead.
     */
    @Deprecated
    Map<String, String>
    getMeta();
    /**
     * <pre>
     * Metadata with extra information about datapoint
     * </pre>
     *
     * <code>map&lt;string, string&gt; meta = 4;</code>
     */
    Map<String, String>
    getMetaMap();
    /**
     * <pre>
     * Metadata with extra information about datapoint
     * </pre>
     *
     * <code>map&lt;string, string&gt; meta = 4;</code>
     */

    String getMetaOrDefault(
            String key,
            String defaultValue);
    /**
     * <pre>
     * Metadata with extra information about datapoint
     * </pre>
     *
     * <code>map&lt;string, string&gt; meta = 4;</code>
     */

    String getMetaOrThrow(
            String key);

    /**
     * <pre>
     * Detections identified during data collection
     * </pre>
     *
     * <code>repeated .proto.Detection detections = 5;</code>
     */
    List<Detection>
    getDetectionsList();
    /**
     * <pre>
     * Detections identified during data collection
     * </pre>
     *
     * <code>repeated .proto.Detection detections = 5;</code>
     */
    Detection getDetections(int index);
    /**
     * <pre>
     * Detections identified during data collection
     * </pre>
     *
     * <code>repeated .proto.Detection detections = 5;</code>
     */
    int getDetectionsCount();
    /**
     * <pre>
     * Detections identified during data collection
     * </pre>
     *
     * <code>repeated .proto.Detection detections = 5;</code>
     */
    List<? extends DetectionOrBuilder>
    getDetectionsOrBuilderList();
    /**
     * <pre>
     * Detections identified during data collection
     * </pre>
     *
     * <code>repeated .proto.Detection detections = 5;</code>
     */
    DetectionOrBuilder getDetectionsOrBuilder(
            int index);

    /**
     * <pre>
     * Input represents input that has been triggered and captured by an observer
     * in form of key/value pairs
     * </pre>
     *
     * <code>map&lt;string, string&gt; input = 6;</code>
     */
    int getInputCount();
    /**
     * <pre>
     * Input represents input that has been triggered and captured by an observer
     * in form of key/value pairs
     * </pre>
     *
     * <code>map&lt;string, string&gt; input = 6;</code>
     */
    boolean containsInput(
            String key);
    /**
     * Use {@link #getInputMap()} instead.
     */
    @Deprecated
    Map<String, String>
    getInput();
    /**
     * <pre>
     * Input represents input that has been triggered and captured by an observer
     * in form of key/value pairs
     * </pre>
     *
     * <code>map&lt;string, string&gt; input = 6;</code>
     */
    Map<String, String>
    getInputMap();
    /**
     * <pre>
     * Input represents input that has been triggered and captured by an observer
     * in form of key/value pairs
     * </pre>
     *
     * <code>map&lt;string, string&gt; input = 6;</code>
     */

    String getInputOrDefault(
            String key,
            String defaultValue);
    /**
     * <pre>
     * Input represents input that has been triggered and captured by an observer
     * in form of key/value pairs
     * </pre>
     *
     * <code>map&lt;string, string&gt; input = 6;</code>
     */

    String getInputOrThrow(
            String key);

    /**
     * <pre>
     * Invocation of a function observed during data collection process
     * </pre>
     *
     * <code>.proto.Invocation invocation = 7;</code>
     */
    boolean hasInvocation();
    /**
     * <pre>
     * Invocation of a function observed during data collection process
     * </pre>
     *
     * <code>.proto.Invocation invocation = 7;</code>
     */
    Invocation getInvocation();
    /**
     * <pre>
     * Invocation of a function observed during data collection process
     * </pre>
     *
     * <code>.proto.Invocation invocation = 7;</code>
     */
    InvocationOrBuilder getInvocationOrBuilder();

    /**
     * <pre>
     * Vulnerabilities found during datapoint analysis
     * </pre>
     *
     * <code>repeated .proto.Vulnerability vulnerabilities = 8;</code>
     */
    List<Vulnerability>
    getVulnerabilitiesList();
    /**
     * <pre>
     * Vulnerabilities found during datapoint analysis
     * </pre>
     *
     * <code>repeated .proto.Vulnerability vulnerabilities = 8;</code>
     */
    Vulnerability getVulnerabilities(int index);
    /**
     * <pre>
     * Vulnerabilities found during datapoint analysis
     * </pre>
     *
     * <code>repeated .proto.Vulnerability vulnerabilities = 8;</code>
     */
    int getVulnerabilitiesCount();
    /**
     * <pre>
     * Vulnerabilities found during datapoint analysis
     * </pre>
     *
     * <code>repeated .proto.Vulnerability vulnerabilities = 8;</code>
     */
    List<? extends VulnerabilityOrBuilder>
    getVulnerabilitiesOrBuilderList();
    /**
     * <pre>
     * Vulnerabilities found during datapoint analysis
     * </pre>
     *
     * <code>repeated .proto.Vulnerability vulnerabilities = 8;</code>
     */
    VulnerabilityOrBuilder getVulnerabilitiesOrBuilder(
            int index);

    /**
     * <pre>
     * Data leakages detected during a datapoint lifetime
     * </pre>
     *
     * <code>repeated .proto.DataLeakage data_leakages = 9;</code>
     */
    List<DataLeakage>
    getDataLeakagesList();
    /**
     * <pre>
     * Data leakages detected during a datapoint lifetime
     * </pre>
     *
     * <code>repeated .proto.DataLeakage data_leakages = 9;</code>
     */
    DataLeakage getDataLeakages(int index);
    /**
     * <pre>
     * Data leakages detected during a datapoint lifetime
     * </pre>
     *
     * <code>repeated .proto.DataLeakage data_leakages = 9;</code>
     */
    int getDataLeakagesCount();
    /**
     * <pre>
     * Data leakages detected during a datapoint lifetime
     * </pre>
     *
     * <code>repeated .proto.DataLeakage data_leakages = 9;</code>
     */
    List<? extends DataLeakageOrBuilder>
    getDataLeakagesOrBuilderList();
    /**
     * <pre>
     * Data leakages detected during a datapoint lifetime
     * </pre>
     *
     * <code>repeated .proto.DataLeakage data_leakages = 9;</code>
     */
    DataLeakageOrBuilder getDataLeakagesOrBuilder(
            int index);

    /**
     * <pre>
     * List of personal data found in datapoint
     * </pre>
     *
     * <code>map&lt;string, .proto.PersonalData&gt; personal_data = 10;</code>
     */
    int getPersonalDataCount();
    /**
     * <pre>
     * List of personal data found in datapoint
     * </pre>
     *
     * <code>map&lt;string, .proto.PersonalData&gt; personal_data = 10;</code>
     */
    boolean containsPersonalData(
            String key);
    /**
     * Use {@link #getPersonalDataMap()} instead.
     */
    @Deprecated
    Map<String, PersonalData>
    getPersonalData();
    /**
     * <pre>
     * List of personal data found in datapoint
     * </pre>
     *
     * <code>map&lt;string, .proto.PersonalData&gt; personal_data = 10;</code>
     */
    Map<String, PersonalData>
    getPersonalDataMap();
    /**
     * <pre>
     * List of personal data found in datapoint
     * </pre>
     *
     * <code>map&lt;string, .proto.PersonalData&gt; personal_data = 10;</code>
     */

    PersonalData getPersonalDataOrDefault(
            String key,
            PersonalData defaultValue);
    /**
     * <pre>
     * List of personal data found in datapoint
     * </pre>
     *
     * <code>map&lt;string, .proto.PersonalData&gt; personal_data = 10;</code>
     */

    PersonalData getPersonalDataOrThrow(
            String key);

    /**
     * <pre>
     * Agent to distribute detections onto
     * </pre>
     *
     * <code>.proto.Agent agent = 11;</code>
     */
    boolean hasAgent();
    /**
     * <pre>
     * Agent to distribute detections onto
     * </pre>
     *
     * <code>.proto.Agent agent = 11;</code>
     */
    Agent getAgent();
    /**
     * <pre>
     * Agent to distribute detections onto
     * </pre>
     *
     * <code>.proto.Agent agent = 11;</code>
     */
    AgentOrBuilder getAgentOrBuilder();

    /**
     * <pre>
     * Notable that might be analyzed
     * </pre>
     *
     * <code>.proto.Notable notable = 12;</code>
     */
    boolean hasNotable();
    /**
     * <pre>
     * Notable that might be analyzed
     * </pre>
     *
     * <code>.proto.Notable notable = 12;</code>
     */
    Notable getNotable();
    /**
     * <pre>
     * Notable that might be analyzed
     * </pre>
     *
     * <code>.proto.Notable notable = 12;</code>
     */
    NotableOrBuilder getNotableOrBuilder();
}
