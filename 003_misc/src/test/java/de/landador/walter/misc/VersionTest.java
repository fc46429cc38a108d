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
        assertTrue(Version.build("1.2.5").isGreaterThan("1.2"));
        assertTrue(Version.build("1.2").isLessThan("1.2.5"));
        assertEquals(0, Version.compare("1.2.5", "1.2.5"));
    }

    @Test
    void findsLatestAndNextVersionedFiles(@TempDir Path dir) throws Exception {
        for (String name : new String[] {"app-v1.0.jar", "app-v1.1.jar", "app-v1.2.jar", "app-v1.2.5.jar", "app-v1.3.zip"}) {
            Files.createFile(dir.resolve(name));
        }
        assertEquals("app-v1.2.5.jar", Version.findLatest(dir, ".jar").get().getFileName().toString());
        assertFalse(Version.findNext(dir, ".jar", "1.2.5").isPresent());
        assertEquals("app-v1.3.zip", Version.findNext(dir, null, "1.2.5").get().getFileName().toString());
        assertEquals("app-v1.2.jar", Version.findNext(dir, "", "1.1").get().getFileName().toString());
    }
}
