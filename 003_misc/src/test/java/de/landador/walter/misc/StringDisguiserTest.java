/*
 * Checks that StringDisguiser reverses its own disguise under the same key, including a non-ASCII
 * character. A different key must not recover the text. The class is deprecated, hence the
 * suppressed warning.
 */
package de.landador.walter.misc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import org.junit.jupiter.api.Test;

@SuppressWarnings("deprecation")
class StringDisguiserTest {

    @Test
    void disclosesWhatItDisguised() {
        final StringDisguiser disguiser = new StringDisguiser("key");
        final String disguised = disguiser.disguise("Geheimnis ä");

        assertNotEquals("Geheimnis ä", disguised);
        assertEquals("Geheimnis ä", disguiser.disclose(disguised));
        assertNotEquals("Geheimnis ä", new StringDisguiser("other").disclose(disguised));
    }
}
