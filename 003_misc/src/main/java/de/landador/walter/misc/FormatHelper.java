package de.landador.walter.misc;

/**
 * Formats values as text.
 */
public final class FormatHelper {

    private FormatHelper() {

    }

    /**
     * Lower-case hex with two digits a byte, e.g. { 10, -1 } gives "0aff".
     */
    public static String toHex( byte[] bytes ) {
        final StringBuilder result = new StringBuilder( bytes.length * 2 );
        for ( byte b : bytes ) {
            result.append( String.format( "%02x", b ) );
        }
        return result.toString();
    }

}
