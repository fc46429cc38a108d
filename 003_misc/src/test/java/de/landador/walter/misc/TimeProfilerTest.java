package de.landador.walter.misc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class TimeProfilerTest {

    @Test
    void formatDiffShowsNonZeroPartsOneSpaceApart() {
        final TimeProfiler profiler = TimeProfiler.start("load");
        assertEquals("01m 05ms", profiler.formatDiff(TimeUnit.MILLISECONDS.toNanos(60_005)));
    }
}
