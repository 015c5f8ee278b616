/*
 * Checks DatapointUtils.generateHashes on a datapoint builder holding one detection and one error.
 * Each gets a nonzero hash, and the detection also gets a rule hash distinct from its hash; the
 * hashes depend only on certain fields. The hashed helper builds a fresh datapoint on every call,
 * so results from different field sets can be compared as whole messages.
 */
package io.peltaro.lib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import io.peltaro.lib.entity.proto.Datapoint;
import io.peltaro.lib.entity.proto.Detection;
import io.peltaro.lib.entity.proto.Error;

import org.junit.Test;

public class DatapointUtilsTest {

    private static Datapoint hashed(Detection.Builder detection, Error.Builder error) {
        Datapoint.Builder datapoint = Datapoint.newBuilder().addDetections(detection).addErrors(error);
        DatapointUtils.generateHashes(datapoint);
        return datapoint.build();
    }

    @Test
    public void generateHashes() {
        // Every later variation clones these builders before changing a field, so detection and
        // error keep their original values for the following calls.
        Detection.Builder detection = Detection.newBuilder().setIds("942100").setName("sqli").setAttack("sql").setOnKey("q");
        Error.Builder error = Error.newBuilder().setType("SQLException").setCode(1064);
        Datapoint first = hashed(detection, error);
        Detection d = first.getDetections(0);
        long errorHash = first.getErrors(0).getHash();
        // Zero is the protobuf default for an unset long, so a nonzero value shows each hash was
        // actually written.
        assertNotEquals(0, d.getHash());
        assertNotEquals(0, d.getRuleHash());
        assertNotEquals(d.getHash(), d.getRuleHash());
        assertNotEquals(0, errorHash);

        // the same fields, also once hashed, give the same hashes
        assertEquals(first, hashed(detection.clone(), error.clone()));
        assertEquals(first, hashed(d.toBuilder(), first.getErrors(0).toBuilder()));
        // a field outside the hashed ones changes nothing
        assertEquals(d.getHash(), hashed(detection.clone().setDescription("other"), error).getDetections(0).getHash());

        // on_key counts for the hash but not for the rule hash
        Detection onKey = hashed(detection.clone().setOnKey("p"), error).getDetections(0);
        assertNotEquals(d.getHash(), onKey.getHash());
        assertEquals(d.getRuleHash(), onKey.getRuleHash());
        assertNotEquals(d.getRuleHash(), hashed(detection.clone().setName("xss"), error).getDetections(0).getRuleHash());
        // Changing only the error's line changes the error hash, so the line is among the fields
        // it hashes.
        assertNotEquals(errorHash, hashed(detection, error.clone().setLine(3)).getErrors(0).getHash());

        // an existing rule hash is kept
        assertEquals(42, hashed(detection.clone().setRuleHash(42), error).getDetections(0).getRuleHash());
    }
}
