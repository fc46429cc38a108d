/*
 * Checks Version parsing and comparison, the major, minor and patch update tests, and the
 * developer version marker. It also checks how versioned file names in a directory are searched
 * for the latest version or the next one above a given version, with an optional extension filter.
 */
package de.landador.walter.misc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class VersionTest {

    @Test
    void comparesAcrossTheLongerVersion() {
        // The comparison runs over every part of the longer version, so the extra 5 makes 1.2.5
        // greater than 1.2.
        assertTrue(Version.build("1.2.5").isGreaterThan("1.2"));
        assertTrue(Version.build("1.2").isLessThan("1.2.5"));
        assertEquals(0, Version.compare("1.2.5", "1.2.5"));
        assertTrue(Version.build("1.2.5").isEqual("1.2.5"));
        // Parts compare as numbers, not text, so 10 beats 9.
        assertTrue(Version.build("1.10").isGreaterOrEqualThan("1.9.9"));
        assertTrue(Version.build("1.9").isLessOrEqualThan("1.9"));
        // An empty string parses to a version below 0.1.
        assertTrue(Version.build("").isLessThan("0.1"));
        // The non-numeric part x is dropped when the string is parsed.
        assertEquals("1.3", Version.build("1.x.3").toString());
    }

    @Test
    void updateChecksAndDeveloperVersion() {
        final Version version = Version.build("2.4.1");
        assertTrue(version.isMajorUpdate(Version.build("1.9.9")));
        // A major update needs a higher first part; 2.4.1 against 2.0 shares major 2.
        assertFalse(version.isMajorUpdate(Version.build("2.0")));
        assertTrue(version.isMinorUpdate(Version.build("2.3.9")));
        // A minor update requires the same major version: 2.4 beats 2.3, but 1.3 has a different
        // major, so the result is false.
        assertFalse(version.isMinorUpdate(Version.build("1.3")));
        assertTrue(version.isPatchUpdate(Version.build("2.4.0")));
        assertFalse(version.isPatchUpdate(Version.build("2.3.0")));
        // A null previous version counts as a major update.
        assertTrue(version.isMajorUpdate(null));
        // Four parts of 999 mark a developer version; three parts do not.
        assertTrue(Version.build("999.999.999.999").isDeveloperVersion());
        assertTrue(Version.build("999.999.999").notDeveloperVersion());
    }

    @Test
    void findsLatestAndNextVersionedFiles(@TempDir Path dir) throws Exception {
        for (String name : new String[] {"app-v1.0.jar", "app-v1.1.jar", "app-v1.2.jar", "app-v1.2.5.jar", "app-v1.3.zip"}) {
            Files.createFile(dir.resolve(name));
        }
        // With the .jar filter the highest version is 1.2.5. Without a filter, the .zip holding
        // 1.3 wins.
        assertEquals("app-v1.2.5.jar", Version.findLatest(dir, ".jar").get().getFileName().toString());
        assertEquals("app-v1.3.zip", Version.findLatest(dir).get().getFileName().toString());
        // findNext returns the lowest version above the given one. No jar exceeds 1.2.5, while
        // null or an empty extension means no filter. Above 1.1 that gives 1.2, not 1.2.5 or 1.3.
        assertFalse(Version.findNext(dir, ".jar", "1.2.5").isPresent());
        assertEquals("app-v1.3.zip", Version.findNext(dir, null, "1.2.5").get().getFileName().toString());
        assertEquals("app-v1.2.jar", Version.findNext(dir, "", "1.1").get().getFileName().toString());
    }
}
