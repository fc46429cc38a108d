/*
 * Checks the typed name-value store Environment in one fluent chain. Values are set, then read
 * back by type with and without defaults, tested for membership, listed by type, and finally
 * removed and cleared.
 */
package de.landador.walter.misc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;

import org.junit.jupiter.api.Test;

class EnvironmentTest {

    @Test
    void storesTypedValuesByName() {
        final Environment environment = new Environment().set("count", 3).set("name", "walter").set("flag", true);

        assertEquals(Integer.valueOf(3), environment.get("count", Integer.class));
        // A stored value of another type reads as null rather than failing, so the String under
        // "name" yields null as an Integer. The three-argument form then falls back to 7, just as
        // it does for a name never set.
        assertNull(environment.get("name", Integer.class));
        assertEquals(Integer.valueOf(7), environment.get("name", Integer.class, 7));
        assertEquals(Integer.valueOf(7), environment.get("missing", Integer.class, 7));
        assertTrue(environment.has("name", String.class));
        assertFalse(environment.has("name", Integer.class));
        assertEquals(Collections.singletonList("walter"), environment.list(String.class));
        assertEquals(3, environment.list(Object.class).size());

        // Setting null is expected to drop the entry just like remove, so has("name") is false
        // afterwards.
        environment.set("name", null).remove("count");
        assertFalse(environment.has("name"));
        assertFalse(environment.has("count"));
        assertTrue(environment.clear().list(Object.class).isEmpty());
    }
}
