/*
 * Measures elapsed time from construction: start is fixed when the object is made, and snapshot
 * records the current time as stop and returns the name with the elapsed time as minutes, seconds
 * and milliseconds. Until snapshot is called, stop equals start, so diff is zero.
 */
package de.landador.walter.misc;

import java.time.Duration;

public class TimeProfiler {

    private final long start = System.nanoTime();

    private final String name;

    private long stop;

    public static TimeProfiler start(String name) {
        return new TimeProfiler(name);
    }

    public TimeProfiler(String name) {
        this.name = name;
        stop = start;
    }

    public String snapshot() {
        stop = System.nanoTime();
        return toString();
    }

    public long diff() {
        return stop - start;
    }

    /**
     * Each unit appears only when above zero and is padded to two digits, so 65,007 ms gives "01m
     * 05s 07ms"; minutes absorb hours, and anything under one millisecond gives an empty string.
     */
    public String formatDiff(long nano) {
        StringBuilder result = new StringBuilder();

        Duration duration = Duration.ofNanos(nano);

        long minutes = duration.toMinutes();
        if (minutes > 0) {
            if (minutes < 10) {
                result.append("0");
            }
            result.append(minutes).append("m");
        }

        long seconds = duration.minusMinutes(minutes).getSeconds();
        if (seconds > 0) {
            if (result.length() > 0) {
                result.append(" ");
            }
            if (seconds < 10) {
                result.append("0");
            }
            result.append(seconds).append("s");
        }

        long millis = duration.minusMinutes(minutes).minusSeconds(seconds).toMillis();
        if (millis > 0) {
            if (result.length() > 0) {
                result.append(" ");
            }
            if (millis < 10) {
                result.append("0");
            }
            result.append(millis).append("ms");
        }

        return result.toString().trim();
    }

    @Override
    public String toString() {
        return new StringBuilder().append(name).append(" [Runtime: ")
                .append(formatDiff(diff())).append("]")
                .toString();
    }
}
