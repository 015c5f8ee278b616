/*
 * Loads filters from a Gson JSON array and checks what is kept and how. A kept rule is compiled
 * ignoring case with '.' crossing lines. A reload that throws part way leaves the previous filters
 * untouched.
 */
package io.peltaro.lib.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonParser;

import java.util.Arrays;

import org.junit.Test;

public class FilterContainerTest {

    @Test
    public void loadsFiltersFromJsonAndSkipsBadEntries() {
        FilterContainer container = new FilterContainer(JsonParser.parseString("["
                + "{\"rule\":\"select.+from\",\"description\":\"sqli\",\"tags\":[\"sql\",\"injection\"],\"impact\":5},"
                + "\"not an object\","
                + "{\"rule\":\"(unclosed\"},"
                + "{\"description\":\"no rule\"}]").getAsJsonArray());

        // Of the four entries two are kept, and the first kept is the complete "sqli" object with
        // its tags and impact.
        assertEquals(2, container.getFilters().size());
        Filter filter = container.getFilters().iterator().next();
        assertEquals("sqli", filter.getDescription());
        assertEquals(Arrays.asList("sql", "injection"), filter.getTags());
        assertEquals(5, filter.getImpact());
        // compiled ignoring case, with '.' across lines
        assertTrue(filter.getPattern().matcher("id=1 SELECT *\nFROM users").find());
        // "selected" has no "from" after it, so the rule finds nothing.
        assertFalse(filter.getPattern().matcher("selected").find());

        // a reload that fails half way leaves the loaded filters in place
        assertThrows(IllegalStateException.class, () -> container.setFilters(JsonParser.parseString(
                "[{\"rule\":\"x\"},\"not an object\"]").getAsJsonArray()));
        assertEquals(2, container.getFilters().size());
    }
}
