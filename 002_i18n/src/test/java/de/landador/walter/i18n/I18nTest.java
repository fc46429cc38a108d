/*
 * Checks that I18n, mixed into a class, looks up message keys with arguments in the resource
 * bundle beside that class, and marks a missing key. It also checks that dates and times are
 * formatted with its default patterns.
 */
package de.landador.walter.i18n;

import static org.junit.jupiter.api.Assertions.assertEquals;

import io.rincl.Rincl;
import io.rincl.resourcebundle.ResourceBundleResourceI18nConcern;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class I18nTest {

    private final Greeter greeter = new Greeter();

    @BeforeAll
    static void installConcern() {
        // Rincl needs a resource concern installed before any lookup; this one reads Java resource
        // bundles.
        Rincl.setDefaultResourceI18nConcern(new ResourceBundleResourceI18nConcern());
    }

    @Test
    void translatesFromTheBundleBesideTheClass() {
        assertEquals("Hello Ann!", greeter.translate("hello", "Ann"));
        assertEquals("Hello Bob!", greeter.translateCustom("hello", "Bob"));
        assertEquals("dd.MM.yyyy", greeter.translate(I18n.class, "default.date.format"));
        // A missing key comes back between double asterisks.
        assertEquals("**missing**", greeter.translate("missing"));
    }

    @Test
    void formatsDatesWithTheDefaultPatterns() {
        final LocalDate day = LocalDate.of(2026, 12, 17);
        assertEquals("17.12.2026", greeter.convertToLocaleString(day));
        assertEquals("17.12.2026 10:30", greeter.convertToLocaleString(day.atTime(10, 30)));
        assertEquals("17.12.2026", greeter.convertToLocaleString(Date.from(day.atStartOfDay(ZoneId.systemDefault()).toInstant())));
    }
}

/**
 * Greeter adds nothing, so only the interface's default methods are exercised.
 */
class Greeter implements I18n {
}
