/*
 * Checks that an error translation matches errors with the same type and code whatever their hash
 * or location, and rejects a different code or an error without a code.
 */
package io.peltaro.lib.entity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import io.peltaro.lib.entity.proto.Detection;
import io.peltaro.lib.entity.proto.Error;

import org.junit.Test;

public class ErrorTranslationTest {

    @Test
    public void matchesTheSetFieldsButNotTheHash() {
        ErrorTranslation translation = new ErrorTranslation(
                Error.newBuilder().setType("SQLException").setCode(1064).setHash(5).build(),
                Detection.getDefaultInstance());

        Error.Builder error = Error.newBuilder().setType("SQLException").setCode(1064).setLocation("Dao.java").setHash(9);
        // Hash 9 against the stored 5, and an added location, still match.
        assertTrue(translation.match(error.build()));
        assertFalse(translation.match(error.setCode(1062).build()));
        assertFalse(translation.match(Error.newBuilder().setType("SQLException").build()));
    }
}
