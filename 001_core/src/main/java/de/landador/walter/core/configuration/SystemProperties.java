/*
 * Static helpers over the JVM system properties: string and typed lookups with defaults, flags for
 * development mode and environment name, and writes that either set a value only when absent or
 * rewrite an existing one.
 */
package de.landador.walter.core.configuration;

import de.landador.walter.core.configuration.api.PropertyConverter;

import java.lang.reflect.InvocationTargetException;

public class SystemProperties {
    private SystemProperties() {
    }

    public static boolean isDevMode() {
        // Boolean's String constructor treats only "true", in any case, as true, so any other set
        // value means false.
        return get(Boolean.class, "devMode", false);
    }

    public static boolean isEnvironment(final String name) {
        // An unset env counts as production.
        return get("env", "production").equals(name);
    }

    public static String get(final String name) {
        return System.getProperties().getProperty(name);
    }

    public static String get(final String name, final String defaultValue) {
        return System.getProperties().getProperty(name, defaultValue);
    }

    /**
     * An existing value wins over defaultValue; the result is whatever the property holds
     * afterwards.
     */
    public static String getInitialized(final String name, final String defaultValue) {
        initialize(name, defaultValue);
        return get(name);
    }

    public static <T> T get(final Class<T> resultClass, final String key) {
        return get(resultClass, key, null);
    }

    /**
     * Converts through a one-String constructor, returning defaultValue for a blank or absent key
     * or a failing constructor.
     */
    public static <T> T get(final Class<T> resultClass, final String key, final T defaultValue) {
        if (key == null || key.isEmpty()) {
            return defaultValue;
        }

        T result = null;
        if (!has(key)) {
            return defaultValue;
        }

        try {
            result = resultClass.getConstructor(String.class).newInstance(get(key));
        } catch (InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException
                | NoSuchMethodException | SecurityException ex) {
            result = defaultValue;
        }

        return result;
    }

    public static void convert(final String name, final PropertyConverter converter) {
        if (has(name)) {
            // The converter must return non-null, since System.setProperty rejects a null value
            // with NullPointerException.
            System.setProperty(name, converter.convert(System.getProperty(name)));
        }
    }

    public static void initialize(final String name, final String value) {
        // A null value is ignored and an existing property is never overwritten.
        if (value != null && !has(name)) {
            System.setProperty(name, value);
        }
    }

    public static boolean has(final String name) {
        return System.getProperties().containsKey(name);
    }
}
