/*
 * Static helpers that parse, format and validate date strings with SimpleDateFormat patterns, and
 * read the current time. Each method builds its own formatter, so no formatter state is shared
 * between calls. Parsing either throws or returns null on failure, depending on the overload; the
 * validation methods report a boolean instead.
 */
package de.landador.walter.misc;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Utility class for handling date values.
 */
public final class DateUtils {

    /**
     * Date pattern for a ISO date: yyyy-MM-dd
     */
    public static final String PATTERN_ISO_DATE = "yyyy-MM-dd";

    /**
     * Time pattern for a ISO time: HH:mm:ss
     */
    public static final String PATTERN_ISO_TIME = "HH:mm:ss";

    /**
     * Timestamp pattern for a database field: yyyy-MM-dd HH:mm:ss.S
     */
    public static final String PATTERN_TIMESTAMP = "yyyy-MM-dd HH:mm:ss.S";

    /**
     * Timestamp pattern short for a database field: dd.MM.yyyy HH:mm
     */
    public static final String PATTERN_GERMAN_DATETIME = "dd.MM.yyyy HH:mm";

    /**
     * Timestamp pattern short for a database field: HH:mm
     */
    public static final String PATTERN_GERMAN_TIMESHORT = "HH:mm";

    /**
     * The quoted T is a literal separator, and seconds are not part of this pattern;
     * parseTimestamp falls back to it when the full timestamp pattern fails.
     */
    public static final String PATTERN_TIMESTAMP_ISO8601 = "yyyy-MM-dd'T'HH:mm";

    /**
     * Date formatter for strings: dd.MM.yyyy
     */
    public static final String PATTERN_GERMAN_DATE = "dd.MM.yyyy";

    /**
     * Date formatter for strings: HH:mm:ss
     */
    public static final String PATTERN_GERMAN_TIME = "HH:mm:ss";

    /**
     * Only static members exist, so instances are not needed.
     */
    private DateUtils() {

    }

    /**
     * The formatter is lenient by default and throws ParseException on failure. Parsing starts at
     * the beginning of the text, and text left after a full match can be ignored.
     */
    public static Date parse( String date, String pattern ) throws ParseException {
        final SimpleDateFormat sdf = new SimpleDateFormat( pattern );
        return sdf.parse( date );
    }

    /**
     * One formatter is reused and switched with applyPattern, and patterns are tried in the given
     * order. strict=true turns leniency off. The result is null if no pattern matches or no
     * patterns are given.
     */
    public static Date parse( String date, boolean strict, String... patterns ) {
        Date result = null;
        final SimpleDateFormat sdf = new SimpleDateFormat();
        sdf.setLenient( !strict );

        for ( String pattern : patterns ) {
            sdf.applyPattern( pattern );
            try {
                result = sdf.parse( date );
            } catch ( ParseException e ) {
                result = null;
            }
            // Stopping at the first success means an earlier pattern wins over a later one that
            // would also match.
            if ( result != null ) {
                break;
            }
        }
        return result;
    }

    /**
     * The input is parsed leniently, first as a full timestamp with fraction and then in the
     * T-separated minute form.
     */
    public static Date parseTimestamp( String time ) {
        return DateUtils.parse( time, false, PATTERN_TIMESTAMP, PATTERN_TIMESTAMP_ISO8601 );
    }

    public static Date now() {
        final Calendar cal = Calendar.getInstance();
        return cal.getTime();
    }

    /**
     * Formats the current time in the default time zone and locale.
     */
    public static String format( String pattern ) {
        final Calendar cal = Calendar.getInstance();
        final SimpleDateFormat sdf = new SimpleDateFormat( pattern );
        return sdf.format( cal.getTime() );
    }

    public static String format( String pattern, Date time ) {
        final SimpleDateFormat sdf = new SimpleDateFormat( pattern );
        return sdf.format( time );
    }

    /**
     * With the single S, milliseconds are printed with no zero padding, so 7 ms ends in ".7" and
     * 123 ms ends in ".123".
     */
    public static String timestamp() {
        return DateUtils.format( PATTERN_TIMESTAMP );
    }

    public static String timestamp( Date timestamp ) {
        return DateUtils.format( PATTERN_TIMESTAMP, timestamp );
    }

    /**
     * Integer division truncates, so 1999 ms gives 1 and not 2.
     */
    public static long unixTimestamp() {
        return System.currentTimeMillis() / 1000L;
    }

    /**
     * A null or blank string is false before any parsing, and surrounding whitespace is trimmed so
     * that it cannot make the parse fail.
     */
    public static boolean valid( String date, String pattern, boolean strict ) {
        if ( date == null || date.trim().isEmpty() ) {
            return false;
        }
        date = date.trim();
        final SimpleDateFormat sdf = new SimpleDateFormat( pattern );
        sdf.setLenient( !strict );
        try {
            sdf.parse( date );
            return true;
        } catch ( ParseException e ) {
            return false;
        }
    }

    /**
     * Each pattern is checked strictly, and the first match ends the loop. With no patterns the
     * result stays false.
     */
    public static boolean valid( String date, String... patterns ) {
        boolean result = false;
        for ( int i = 0; i < patterns.length; i++ ) {
            result = DateUtils.valid( date, patterns[ i ], true );
            if ( result ) {
                break;
            }
        }
        return result;
    }

    /**
     * Fields are read in the default time zone. Only exact midnight gives false, so 00:00:00.001
     * is true because of its millisecond.
     */
    public static boolean hasTime( Date date ) {
        if ( date == null ) {
            return false;
        }

        final Calendar c = Calendar.getInstance();
        c.setTime( date );

        if ( c.get( Calendar.HOUR_OF_DAY ) > 0 ) {
            return true;
        }
        if ( c.get( Calendar.MINUTE ) > 0 ) {
            return true;
        }
        if ( c.get( Calendar.SECOND ) > 0 ) {
            return true;
        }
        return c.get( Calendar.MILLISECOND ) > 0;
    }

}
