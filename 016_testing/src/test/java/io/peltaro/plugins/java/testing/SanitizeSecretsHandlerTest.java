/*
 * Tests secret sanitizing on shipped datapoints. A value whose key matches a configured key
 * pattern is replaced whole. Only the part of a value that matches a configured type pattern is
 * replaced, and the names of the types that matched are recorded in meta.
 */
package io.peltaro.plugins.java.testing;

import io.peltaro.lib.entity.proto.Datapoint;
import io.peltaro.plugins.java.core.PeltaRo;
import io.peltaro.plugins.java.core.handler.core.SanitizeSecretsHandler;

import org.junit.Test;
import org.springframework.test.context.TestPropertySource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * "password" matches only that exact key. "token.*" acts as a pattern, so "tokenId" matches as
 * well. The card type matches any run of sixteen digits inside a value.
 */
@TestPropertySource(properties = {
        "peltaro.username=acme",
        "peltaro.apikey=secret-key",
        "peltaro.filter.keys=password,token.*",
        "peltaro.filter.types={card:'[0-9]{16}'}"})
public class SanitizeSecretsHandlerTest extends CollectorTestService {

    @Test
    public void listedKeysAreMaskedWholeAndTypeMatchesInsideValues() {
        PeltaRo.apply(builder -> {
            PeltaRo.addInput("password", "hunter2");
            PeltaRo.addInput("tokenId", "abc");
            PeltaRo.addInput("note", "pay with 1234567812345678 today");
            PeltaRo.addInput("name", "alice");
        });

        Datapoint datapoint = getQueue().iterator().next();
        // The mask is always eight asterisks, whatever the length: "hunter2" has seven characters
        // and is still replaced with eight.
        assertEquals("********", datapoint.getInputOrThrow("password"));
        assertEquals("********", datapoint.getInputOrThrow("tokenId"));
        // Only the sixteen digits are masked; the text around them is kept.
        assertEquals("pay with ******** today", datapoint.getInputOrThrow("note"));
        assertEquals("alice", datapoint.getInputOrThrow("name"));
        // Only the card type matched in this datapoint, so the redaction meta holds "card".
        assertEquals("card", datapoint.getMetaOrThrow(SanitizeSecretsHandler.REDACTED_FIELD));
    }

    // When no value matches a type, no redaction meta entry is added at all.
    @Test
    public void nothingIsRedactedWhenNoTypeMatches() {
        PeltaRo.apply(builder -> PeltaRo.addInput("name", "alice"));

        Datapoint datapoint = getQueue().iterator().next();
        assertEquals("alice", datapoint.getInputOrThrow("name"));
        assertFalse(datapoint.containsMeta(SanitizeSecretsHandler.REDACTED_FIELD));
    }
}
