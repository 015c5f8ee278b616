/*
 * Checks that a block built from two datapoints matches a request holding every context, input and
 * meta entry of either one, with extra entries allowed and stored errors ignored.
 */
package io.peltaro.lib.entity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import io.peltaro.lib.entity.proto.Datapoint;
import io.peltaro.lib.entity.proto.Error;

import java.util.Arrays;

import org.junit.Test;

public class BlockedAttackerTest {

    @Test
    public void matchesOnTheFieldsItStores() {
        BlockedAttacker attacker = new BlockedAttacker(Arrays.asList(
                Datapoint.newBuilder().putContext("url", "/login").putInput("user", "evil")
                        .addErrors(Error.newBuilder().setType("only stored, never matched")).build(),
                Datapoint.newBuilder().putMeta("ip", "10.0.0.9").build()));

        Datapoint.Builder request = Datapoint.newBuilder().putContext("url", "/login").putContext("method", "POST")
                .putInput("user", "evil").putInput("pass", "x").addErrors(Error.newBuilder().setType("other"));
        assertTrue(attacker.match(request.build()));
        assertTrue(attacker.match(Datapoint.newBuilder().putMeta("ip", "10.0.0.9").putEndpoint("os.name", "linux").build()));
        // Changing the input value breaks the first match. The url alone lacks the required input.
        assertFalse(attacker.match(request.putInput("user", "alice").build()));
        assertFalse(attacker.match(Datapoint.newBuilder().putContext("url", "/login").build()));
    }
}
