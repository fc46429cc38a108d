/*
 * Reads JVM system properties as strings, or as a requested type built through that type's String
 * constructor, and writes them only under conditions: initialize sets a key only when it is
 * absent, and convert rewrites only a key that exists. has is the presence check these rely on, so
 * an existing value always wins over a default.
 */
package de.landador.walter.misc;

import java.lang.reflect.InvocationTargetException;

public class SystemProperties {

    public static boolean isDevMode() {
        // An unset devMode gives false; a set one goes through Boolean's String constructor, so
        // only "true" in any letter case gives true.
        return get(Boolean.class, "devMode", false);
    }

    public static boolean isEnvironment(String name) {
        // With env unset the environment reads as production, so isEnvironment("production") is
        // true by default.
        return get("env", "production").equals(name);
    }

    public static String get(String name) {
        return System.getProperties().getProperty(name);
    }

    public static String get(String name, String defaultValue) {
        return System.getProperties().getProperty(name, defaultValue);
    }

    public static String getInitialized(String name, String defaultValue) {
        initialize(name, defaultValue);
        return get(name);
    }

    public static <T> T get(Class<T> resultClass, String key) {
        return get(resultClass, key, null);
    }

    public static <T> T get(Class<T> resultClass, String key, T defaultValue) {
        if (key != null && !key.isEmpty()) {
            if (!has(key)) {
                return defaultValue;
            }

            T result;
            try {
                // For example, Integer with the value "abc" throws NumberFormatException, an
                // IllegalArgumentException, so the default is returned instead.
                result = resultClass
                        .getConstructor(String.class)
                        .newInstance(get(key));
            } catch (InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException | SecurityException ex) {
                result = defaultValue;
            }
            return result;
        }
        return defaultValue;
    }

    public static void convert(String name, PropertyConverter converter) {
        if (has(name)) {
            System.setProperty(name, converter.convert(System.getProperty(name)));
        }
    }

    public static void initialize(String name, String value) {
        if (value != null && !has(name)) {
            System.setProperty(name, value);
        }
    }

    public static boolean has(String name) {
        return System.getProperties().containsKey(name);
    }
}
