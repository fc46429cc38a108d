/*
 * Checks that DateUtils parses with one or several patterns, leniently unless asked to be strict,
 * and reads timestamps in two layouts. It also checks that it validates strings and tells whether
 * a date has a time of day.
 */
package de.landador.walter.misc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.ParseException;
import java.util.Date;

import org.junit.jupiter.api.Test;

class DateUtilsTest {

    private static final String ISO = DateUtils.PATTERN_ISO_DATE;
    private static final String GERMAN = DateUtils.PATTERN_GERMAN_DATE;

    @Test
    void parsesWithOneOrSeveralPatterns() throws ParseException {
        final Date date = DateUtils.parse("17.12.2026", GERMAN);
        assertEquals("2026-12-17", DateUtils.format(ISO, date));
        assertEquals(date, DateUtils.parse("2026-12-17", false, GERMAN, ISO));
        // February 2026 has 28 days, so with the flag false, 31 February rolls three days on to 3
        // March; with the flag true the same string gives null.
        assertEquals("2026-03-03", DateUtils.format(ISO, DateUtils.parse("31.02.2026", false, GERMAN)));
        assertNull(DateUtils.parse("31.02.2026", true, GERMAN));
        assertThrows(ParseException.class, () -> DateUtils.parse("today", ISO));

        // A timestamp written with a space or with a T is accepted; missing seconds become 00.0.
        assertEquals("2026-12-17 10:30:15.5", DateUtils.timestamp(DateUtils.parseTimestamp("2026-12-17 10:30:15.5")));
        assertEquals("2026-12-17 10:30:00.0", DateUtils.timestamp(DateUtils.parseTimestamp("2026-12-17T10:30")));
        // Text that fits neither layout gives null, unlike parse, which throws ParseException.
        assertNull(DateUtils.parseTimestamp("today"));
    }

    @Test
    void validatesAndDetectsTimes() throws ParseException {
        // Surrounding spaces are ignored, and the string is valid when any one pattern fits, here
        // the second.
        assertTrue(DateUtils.valid(" 17.12.2026 ", ISO, GERMAN));
        assertFalse(DateUtils.valid("31.02.2026", GERMAN));
        // valid is strict by default; passing false accepts the rolled-over date.
        assertTrue(DateUtils.valid("31.02.2026", GERMAN, false));
        assertFalse(DateUtils.valid(" ", GERMAN));

        assertTrue(DateUtils.hasTime(DateUtils.parseTimestamp("2026-12-17T10:30")));
        assertFalse(DateUtils.hasTime(DateUtils.parse("17.12.2026", GERMAN)));
        // A date parsed without a time, which is midnight, counts as having no time, and so does
        // null.
        assertFalse(DateUtils.hasTime(null));
    }
}
