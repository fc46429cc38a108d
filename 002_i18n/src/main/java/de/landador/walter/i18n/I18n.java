/*
 * Mixin interface that gives implementing classes Rincl-backed text lookup and locale-specific
 * date formatting. The translate methods look up resources for a class, which by default is the
 * implementing object's runtime class. When configuration fails or a key is absent, they return
 * the key wrapped in double asterisks. The date methods read their patterns from resources tied to
 * I18n itself, so every implementer shares one set of format strings.
 */
package de.landador.walter.i18n;

import io.confound.config.ConfigurationException;
import io.rincl.Rincl;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.MissingResourceException;

public interface I18n {

    /**
     * Returns the runtime class, so each implementer's own resources are used unless this is
     * overridden.
     */
    default Class<?> getI18nBaseClass() {
        return getClass();
    }

    default String translate(String key, Object... args) {
        try {
            return Rincl.getResources(getI18nBaseClass()).getString(key, args);
        } catch (ConfigurationException | MissingResourceException ex) {
            // Example: a missing key "title" yields "**title**", so the gap shows in the output
            // instead of throwing.
            return String.format("**%s**", key);
        }
    }

    default String translateCustom(String key, Object... args) {
        try {
            // Passes the instance itself to Rincl rather than a class.
            return Rincl.getResources(this).getString(key, args);
        } catch (ConfigurationException | MissingResourceException ex) {
            return String.format("**%s**", key);
        }
    }

    default String translate(Class<?> resourceClass, String key, Object... args) {
        try {
            return Rincl.getResources(resourceClass).getString(key, args);
        } catch (ConfigurationException | MissingResourceException ex) {
            return String.format("**%s**", key);
        }
    }

    default String getLocaleDateFormat() {
        // Unlike the translate methods, this has no fallback, so a lookup failure reaches the
        // caller.
        return Rincl.getResources(I18n.class).getString("default.date.format");
    }

    default String getLocaleDateTimeFormat() {
        return Rincl.getResources(I18n.class).getString("default.datetime.format");
    }

    default String convertToLocaleString(Date date) {
        // A new formatter is built on each call rather than shared.
        final SimpleDateFormat sdf = new SimpleDateFormat(getLocaleDateFormat());
        return sdf.format(date);
    }

    default String convertToLocaleString(LocalDate date) {
        return DateTimeFormatter
                .ofPattern(getLocaleDateFormat())
                .withZone(ZoneId.systemDefault())
                .format(date);
    }

    default String convertToLocaleString(LocalDateTime date) {
        return DateTimeFormatter
                .ofPattern(getLocaleDateTimeFormat())
                .withZone(ZoneId.systemDefault())
                .format(date);
    }

}
