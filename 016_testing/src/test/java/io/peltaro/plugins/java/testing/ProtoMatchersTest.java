/*
 * Checks that the Hamcrest matchers for the protobuf entities read the right fields of a datapoint
 * collected through PeltaRo.apply. It does this for context, inputs, endpoints, meta, errors,
 * detections, SQL invocations and blocks. It also checks that a failed match explains itself. Each
 * withX matcher applies the inner matcher to one field. contains requires the exact elements in
 * order, so one extra error, detection, query or table would fail.
 */
package io.peltaro.plugins.java.testing;

import static io.peltaro.lib.entity.proto.DatapointMatchers.*;
import static io.peltaro.lib.entity.proto.InvocationMatchers.SQLInvocationMatchers.QueryMatchers.withQuery;
import static io.peltaro.lib.entity.proto.InvocationMatchers.SQLInvocationMatchers.QueryMatchers.withTables;
import static io.peltaro.lib.entity.proto.InvocationMatchers.SQLInvocationMatchers.withQueries;
import static io.peltaro.lib.entity.proto.InvocationMatchers.withSqlInvocations;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.hamcrest.Matchers.*;
import static org.junit.Assert.assertFalse;

import io.peltaro.lib.entity.proto.Block;
import io.peltaro.lib.entity.proto.BlockMatchers;
import io.peltaro.lib.entity.proto.Datapoint;
import io.peltaro.lib.entity.proto.Detection;
import io.peltaro.lib.entity.proto.DetectionMatchers;
import io.peltaro.lib.entity.proto.ErrorMatchers;
import io.peltaro.lib.entity.proto.GeneratedBy;
import io.peltaro.lib.entity.proto.Invocation;
import io.peltaro.plugins.java.core.PeltaRo;

import org.hamcrest.Matcher;
import org.hamcrest.StringDescription;
import org.junit.Test;
import org.springframework.test.context.TestPropertySource;

@TestPropertySource(properties = {"peltaro.username=user", "peltaro.apikey=key"})
public class ProtoMatchersTest extends CollectorTestService {

    // One apply fills every field the matchers cover; outside a request this ships a single
    // datapoint straight to the queue.
    @Test
    public void matchersReadTheCollectedDatapoint() {
        PeltaRo.apply(builder -> {
            PeltaRo.addContext("url", "/orders");
            PeltaRo.addInput("q", "1' or 1=1");
            PeltaRo.addThrowable(new IllegalStateException("boom"));
            // Detection and rule are nested messages, so DetectionMatchers.RuleMatchers.withId
            // reaches one level deeper than the field matchers do.
            PeltaRo.addDetection(Detection.newBuilder().setName("sqli")
                    .setRule(Detection.Rule.newBuilder().setId("942100")).build());
            // The SQL invocation holds one query with one table, which the nested
            // withSqlInvocations, withQueries, withQuery and withTables matchers reach through the
            // invocation.
            PeltaRo.addSQLInvocation(Invocation.SQLInvocation.newBuilder()
                    .addQueries(Invocation.SQLInvocation.Query.newBuilder().setQuery("select 1").addTables("orders")).build());
        });

        assertThat(getQueue(), hasSize(1));
        Datapoint datapoint = getQueue().iterator().next();
        // The endpoint check only needs some key starting with "java.", which the plugin's
        // environment endpoints such as java.version provide.
        assertThat(datapoint, allOf(
                withContext(hasEntry("url", "/orders")),
                withInput(hasEntry("q", "1' or 1=1")),
                withEndpoint(hasKey(startsWith("java."))),
                withMeta(hasEntry("provider", "peltaro-java")),
                withErrors(contains(allOf(
                        ErrorMatchers.withType(is(IllegalStateException.class.getName())),
                        ErrorMatchers.withDescription(is("boom")),
                        ErrorMatchers.withGeneratedBy(is(GeneratedBy.PLUGIN))))),
                withDetections(contains(allOf(
                        DetectionMatchers.withName(is("sqli")),
                        DetectionMatchers.withRule(DetectionMatchers.RuleMatchers.withId(is("942100")))))),
                withInvocation(withSqlInvocations(contains(withQueries(contains(allOf(
                        withQuery(is("select 1")), withTables(contains("orders"))))))))));
        // The same datapoint wrapped in a block shows that the block matchers compare datapoints
        // by equality.
        assertThat(Block.newBuilder().setId("b1").addDatapoints(datapoint).build(),
                allOf(BlockMatchers.withId(is("b1")), BlockMatchers.withDatapoints(contains(datapoint))));

        // a mismatch names the field that differed
        Matcher<Datapoint> other = withContext(hasEntry("url", "/other"));
        assertFalse(other.matches(datapoint));
        // The mismatch text starts with the field name "context " and includes the actual value
        // "/orders", so a failing assertion shows what was really collected.
        StringDescription mismatch = new StringDescription();
        other.describeMismatch(datapoint, mismatch);
        assertThat(mismatch.toString(), startsWith("context "));
        assertThat(mismatch.toString(), containsString("/orders"));
    }
}
