/*
 * Checks that TimeProfiler formats a duration given in nanoseconds as two-digit parts. Zero parts
 * are left out and the remaining parts are one space apart, and a snapshot starts with the
 * profiler's name.
 */
package de.landador.walter.misc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class TimeProfilerTest {

    @Test
    void formatDiffShowsNonZeroPartsOneSpaceApart() {
        final TimeProfiler profiler = TimeProfiler.start("load");
        // 60,005 ms is 1 minute, 0 seconds and 5 ms, so the seconds part is skipped entirely
        // rather than printed as 00s.
        assertEquals("01m 05ms", profiler.formatDiff(TimeUnit.MILLISECONDS.toNanos(60_005)));
        assertEquals("01m 05s 123ms", profiler.formatDiff(TimeUnit.MILLISECONDS.toNanos(65_123)));
        assertEquals("07ms", profiler.formatDiff(TimeUnit.MILLISECONDS.toNanos(7)));
        assertTrue(profiler.snapshot().startsWith("load [Runtime: "));
    }
}
