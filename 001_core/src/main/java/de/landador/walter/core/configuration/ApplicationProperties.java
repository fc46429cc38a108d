/*
 * Collects settings from property files, classpath resources or streams into one merged Properties
 * copy with JVM system properties layered on, and expands ${name} placeholders when values are
 * read. The static factories load sources and pass them to the constructor, which copies them in
 * order. String get does the expansion, and the typed get and generateConfigurationMap build on
 * it. has also consults live system properties, not just the merged copy.
 */
package de.landador.walter.core.configuration;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Properties that included all properties from different sources.
 * <ul>
 * <li>property files and streams</li>
 * <li>system properties</li>
 * </ul>
 */
public class ApplicationProperties {

    private static final Logger log = LogManager.getLogger(ApplicationProperties.class);
    /**
     * The reluctant group captures the name up to the first closing brace; DOTALL lets a name span
     * line breaks.
     */
    private static final Pattern TOKEN_PATTERN = Pattern.compile("\\$\\{(.*?)}", Pattern.DOTALL);

    private final Properties configuration;

    /**
     * The file path comes from the system property key, or defaultValue if unset; a blank path, a
     * missing file or a read error leaves only system properties.
     */
    public static ApplicationProperties fromSystem(final String key, final String defaultValue) {
        final Properties properties = new Properties();
        final String pathValue = SystemProperties.get(key, defaultValue);
        if (pathValue != null && !pathValue.isEmpty()) {
            try (final InputStream inputStream = PathConverter.asStream(pathValue)) {
                if (inputStream != null) {
                    properties.load(inputStream);
                    log.trace("Load configuration file {}", pathValue);
                } else {
                    log.error("Configuration file {} couldn't loaded", pathValue);
                }
            } catch (final IOException ex) {
                log.error(ex.getMessage(), ex);
            }
        }
        return new ApplicationProperties(properties);
    }

    /**
     * Paths load in the given order, so later files override earlier ones; missing or unreadable
     * paths are skipped, and sources with identical content count once in the set.
     */
    public static ApplicationProperties from(final String... paths) {
        Set<Properties> propertiesSet = new LinkedHashSet<>();
        Arrays.stream(paths)
                .map(ApplicationProperties::convertToInputStream)
                .map(ApplicationProperties::loadProperties)
                .filter(Objects::nonNull)
                .forEach(propertiesSet::add);
        return new ApplicationProperties(propertiesSet.toArray(new Properties[0]));
    }

    /**
     * A missing or unreadable file is logged, and the result still holds system properties.
     */
    public static ApplicationProperties fromPath(final Path path) {

        final Properties properties = new Properties();
        try (final InputStream io = Files.newInputStream(path, StandardOpenOption.READ)) {
            properties.load(io);
        } catch (final IOException ex) {
            log.error("Application properties {} could not loaded", path, ex);
        }

        return new ApplicationProperties(properties);
    }

    /**
     * The stream is read but not closed, so the caller keeps ownership of it.
     */
    public static ApplicationProperties fromStream(final InputStream stream) {
        final Properties properties = new Properties();
        try {
            properties.load(stream);
        } catch (final IOException ex) {
            log.error("Application properties could not load input stream", ex);
        }

        return new ApplicationProperties(properties);
    }

    /**
     * For a key in several arguments the later one wins. System properties are merged last and
     * override file values, unless an argument is equal in content to them, in which case that
     * argument's position sets their precedence.
     */
    public ApplicationProperties(final Properties... properties) {
        this.configuration = new Properties();
        boolean mergeSystem = true;
        for (final Properties config : properties) {
            if (System.getProperties().equals(config)) {
                mergeSystem = false;
            }
            this.merge(config, true);
        }

        if (mergeSystem) {
            this.merge(System.getProperties(), true);
        }

    }

    /**
     * PathConverter returns null for a missing file, and a logged IOException also becomes null,
     * which loadProperties passes through.
     */
    private static InputStream convertToInputStream(final String path) {
        try {
            return PathConverter.asStream(path);
        } catch (final IOException ex) {
            log.error(String.format("Couldn't read file: %s", path));
        }
        return null;
    }

    /**
     * Read failures return null, which the caller filters out. The stream is closed here.
     */
    private static Properties loadProperties(final InputStream inputStream) {
        if (inputStream == null) {
            return null;
        }

        try (final InputStream stream = inputStream) {
            final Properties properties = new Properties();
            properties.load(stream);
            return properties;
        } catch (final IOException ex) {
            return null;
        }
    }

    public String get(final String key) {
        return this.get(key, null);
    }

    /**
     * The key must be non-null. Each ${name} is replaced with that property's resolved value.
     * Example: with a=x and b=${a}/y, b resolves to "x/y". Unknown names and self-references, direct
     * or through other keys, stay literal and are logged.
     */
    public String get(final String key, final String defaultValue) {
        return this.get(key, defaultValue, new HashSet<>());
    }

    /**
     * resolving holds the keys whose placeholders are being resolved, so a cycle of keys ends.
     */
    private String get(final String key, final String defaultValue, final Set<String> resolving) {
        Objects.requireNonNull(key, "Resource property key is null.");
        // Reads only the merged copy; a defaultValue used for an absent key is itself scanned for
        // placeholders.
        String value = this.configuration.getProperty(key, defaultValue);

        if (value == null) {
            return null;
        }

        // check it value is still an reference to another property (${}), this
        // might be repeated
        final Matcher matcher = TOKEN_PATTERN.matcher(value);
        // Marking the key before the loop lets nested calls detect cycles: with a=${b} and b=${a},
        // resolving a calls get(b), which finds a already marked, logs it and returns "${a}", so a
        // resolves to "${a}".
        resolving.add(key);
        while (matcher.find()) {
            final String replacement = matcher.group(1);
            if (!resolving.contains(replacement)) {
                if (this.has(replacement)) {
                    // Every occurrence is replaced at once; the matcher keeps scanning the
                    // original text, so a repeated name is found again but changes nothing, and
                    // quoteReplacement keeps $ and backslashes literal.
                    value = value.replaceAll("\\$\\{" + Pattern.quote(replacement) + "}",
                            Matcher.quoteReplacement(this.get(replacement, "", resolving)));
                } else {
                    log.error("Resource property [{}] not found.", replacement);
                }
            } else {
                log.error("Resource property [{}] reference it self.", replacement);
            }
        }
        resolving.remove(key);

        return value;
    }

    /**
     * Converts through a public one-String constructor: Integer.class with "42" gives 42, while
     * "abc" makes the constructor throw and defaultValue is returned. A null, empty or absent key
     * also returns defaultValue.
     */
    public <T> T get(final Class<T> resultClass, final String key, final T defaultValue) {
        if (key == null || key.isEmpty()) {
            return defaultValue;
        }

        T result = null;
        if (!this.has(key)) {
            return defaultValue;
        }

        try {
            result = resultClass.getConstructor(String.class).newInstance(this.get(key));
        } catch (InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException
                | NoSuchMethodException | SecurityException ex) {
            result = defaultValue;
        }

        return result;
    }

    public boolean has(final String key) {
        // A key set as a system property after construction counts as present here, while string
        // get reads only the merged copy and returns the default for it.
        return SystemProperties.has(key) || this.configuration.containsKey(key);
    }

    /**
     * Builds a new map of every merged key with placeholders expanded; entries resolving to null
     * are skipped.
     */
    public Map<String, String> generateConfigurationMap() {
        final Map<String, String> result = new HashMap<>();
        final Enumeration<?> e = this.configuration.propertyNames();

        while (e.hasMoreElements()) {
            final String propertyName = (String) e.nextElement();
            final String value = this.get(propertyName);

            if (value != null) {
                result.putIfAbsent(propertyName, value);
            }
        }
        return result;
    }

    private ApplicationProperties merge(final Properties properties, final boolean override) {
        if (properties == null) {
            return this;
        }

        properties.stringPropertyNames() //
                .forEach(key -> {
                    // With override false, keys already present, including as system properties,
                    // keep their value; the constructor always passes true.
                    if (!override && this.has(key)) {
                        return;
                    }
                    this.configuration.setProperty(key, properties.getProperty(key));
                });
        return this;
    }

}
