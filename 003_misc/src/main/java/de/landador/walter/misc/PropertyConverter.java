package de.landador.walter.misc;

/**
 * Converts a property value into another format.
 */
@FunctionalInterface
public interface PropertyConverter {

    /**
     * Returns the converted value. As the single abstract method, it lets a lambda serve as a
     * converter.
     */
    String convert( String value );

}
