/*
 * Read access to string and typed settings by key, with a default for absent keys.
 */
package de.landador.walter.core.configuration.api;

public interface Configuration {

    default String get(final String key) {
        return get(key, null);
    }

    String get(final String key, final String defaultValue);

    <T> T get(final Class<T> resultClass, final String key, final T defaultValue);

    boolean has(String key);
}
