/*
 * Adapts an ApplicationProperties instance to the Configuration interface by forwarding each
 * lookup unchanged, so placeholder expansion, typed conversion and system-property checks behave
 * exactly as there.
 */
package de.landador.walter.core.configuration;

import de.landador.walter.core.configuration.api.Configuration;

public class ApplicationConfiguration implements Configuration {

    private final ApplicationProperties properties;

    public ApplicationConfiguration(ApplicationProperties properties) {
        // Must be non-null, since every method dereferences it.
        this.properties = properties;
    }

    @Override
    public String get(String key, String defaultValue) {
        return this.properties.get(key, defaultValue);
    }

    @Override
    public <T> T get(Class<T> resultClass, String key, T defaultValue) {
        return this.properties.get(resultClass, key, defaultValue);
    }

    @Override
    public boolean has(String key) {
        return this.properties.has(key);
    }

}
