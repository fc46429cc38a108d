/*
 * Checks SystemProperties, which works on JVM system properties. It covers setting a value once,
 * converting a value in place, typed reads with fallbacks, and the devMode and env flags. Because
 * the properties are global to the JVM, every name used is cleared after each test.
 */
package de.landador.walter.misc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class SystemPropertiesTest {

    /**
     * devMode and env must be unset at the start of the second test, otherwise its first two
     * assertions depend on whichever test ran before it.
     */
    @AfterEach
    void clearSystemProperties() {
        for (String name : new String[] {"walter.sp", "walter.n", "devMode", "env"}) {
            System.clearProperty(name);
        }
    }

    @Test
    void initializesConvertsAndReadsTypedValues() {
        SystemProperties.initialize("walter.sp", "first");
        // A name that already holds a value keeps "first"; the proposed "second" is not applied.
        assertEquals("first", SystemProperties.getInitialized("walter.sp", "second"));
        SystemProperties.convert("walter.sp", String::toUpperCase);
        assertEquals("FIRST", SystemProperties.get("walter.sp"));

        System.setProperty("walter.n", "5");
        assertEquals(Integer.valueOf(5), SystemProperties.get(Integer.class, "walter.n"));
        // The value "FIRST" cannot be read as an Integer, so the default 9 is returned, the same
        // as for an unset name.
        assertEquals(Integer.valueOf(9), SystemProperties.get(Integer.class, "walter.sp", 9));
        assertEquals(Integer.valueOf(9), SystemProperties.get(Integer.class, "walter.none", 9));
    }

    @Test
    void devModeAndEnvironment() {
        // With neither property set, dev mode is off and the environment counts as "production".
        assertFalse(SystemProperties.isDevMode());
        assertTrue(SystemProperties.isEnvironment("production"));
        // The uppercase "TRUE" is still accepted as enabling dev mode.
        System.setProperty("devMode", "TRUE");
        System.setProperty("env", "test");
        assertTrue(SystemProperties.isDevMode());
        assertTrue(SystemProperties.isEnvironment("test"));
        assertFalse(SystemProperties.isEnvironment("production"));
    }
}
