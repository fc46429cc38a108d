/*
 * Checks the diff helpers. StringDiff marks changed characters with styled HTML tags, and
 * ObjectDiff joins a label, the current value, the previous value and a suffix. DoubleDiff
 * compares within a tolerance. In each constructor the first argument is the current value and the
 * second the previous one.
 */
package de.landador.walter.misc.diff;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Locale;

import org.junit.jupiter.api.Test;

class DiffTest {

    @Test
    void stringDiffShowsChangesAsHtml() {
        // The shared prefix "ab" goes in a span, the current "d" is marked deleted and the
        // previous "c" inserted.
        assertEquals("<span>ab</span><del style=\"background:#ffe6e6;\">d</del><ins style=\"background:#e6ffe6;\">c</ins>",
                new StringDiff("abc", "abd").diff("%s", "%s"));
        assertEquals("same", new StringDiff("same", "same").diff("%s", "%s"));
        // With no previous text, the whole current text is wrapped in the highlight pattern.
        assertEquals("<b>A</b>", new StringDiff(null, "A").setHighlight("<b>%s</b>").diff("%s", "%s"));
    }

    @Test
    void objectDiffDescribesEqualDifferentAndMissingValues() {
        final ObjectDiff<String> diff = new ObjectDiff<>("B", "A").setHighlight("<b>%s</b>");
        // Only a changed value is highlighted and followed by the "(was …)" part. Equal values
        // print plainly, and a one-sided null shows the non-null side highlighted with nothing
        // about a previous value.
        assertEquals("Name: <b>B</b> (was A) !", diff.diff("Name:", "%s", "(was %s)", "!"));
        assertEquals("Name: B !", diff.setObjects("B", "B").diff());
        assertEquals("Name: <b>B</b> !", diff.setObjects("B", null).diff());
        assertEquals("Name: <b>A</b> !", diff.setObjects(null, "A").diff());
        // The German locale prints 1.5 as "1,5", and the delimiter "|" replaces the space between
        // the parts.
        assertEquals("Wert:|1,5", new ObjectDiff<>(1.5, 1.5).setDelimiter("|").diff(Locale.GERMANY, "Wert:", "%.1f", "%.1f"));
        // Two empty strings produce null rather than text.
        assertNull(new ObjectDiff<>("", "").diff("%s", "%s"));
        assertEquals("ja nein", new BooleanDiff(true, false).diff("%s", "%s"));
    }

    @Test
    void doubleDiffIsEqualWithinTheDeltaAndUnequalForOneNull() {
        // Values within 0.1 of each other count as equal, and two nulls count as equal, but a
        // single null never does.
        assertTrue(new DoubleDiff(1.0, 1.05).equal(0.1));
        assertFalse(new DoubleDiff(1.0, 1.2).equal(0.1));
        assertFalse(new DoubleDiff(1.0, null).equal(0.1));
        assertFalse(new DoubleDiff(null, 1.0).equal(0.1));
        assertTrue(new DoubleDiff(null, null).equal(0.1));
    }
}
