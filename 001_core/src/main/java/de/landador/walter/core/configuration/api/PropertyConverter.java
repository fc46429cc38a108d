/*
 * Maps one property string value to its replacement value.
 */
package de.landador.walter.core.configuration.api;

@FunctionalInterface
public interface PropertyConverter {
    String convert(String value);
}
