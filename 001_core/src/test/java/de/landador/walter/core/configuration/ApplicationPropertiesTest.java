/*
 * Checks how ApplicationProperties merges property files in the order given, lets a system
 * property override every file, expands ${name} references, and converts values to typed results
 * with a default. It also checks the ApplicationConfiguration wrapper and the stream, path and
 * system-property factories.
 */
package de.landador.walter.core.configuration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ApplicationPropertiesTest {

    /**
     * Both tests set system properties, which are shared by the whole process, so clearing them
     * keeps one test from changing the other's results.
     */
    @AfterEach
    void clearSystemProperties() {
        System.clearProperty("walter.test");
        System.clearProperty("walter.config");
    }

    @Test
    void laterSourcesOverrideEarlierAndSystemPropertiesOverrideAll(@TempDir Path dir) throws Exception {
        final Path a = Files.write(dir.resolve("a.properties"), "a=x\nc=from-a\nn=12\nwalter.test=from-a\n".getBytes());
        final Path b = Files.write(dir.resolve("b.properties"), "b=${a}/y\nc=from-b\nu=${unknown}\nwalter.test=from-b\n".getBytes());
        System.setProperty("walter.test", "from-system");

        // The third path names a file that does not exist; the call still succeeds, so a missing
        // source is passed over.
        final ApplicationProperties properties = ApplicationProperties.from(a.toString(), b.toString(), dir.resolve("none").toString());
        assertEquals("from-b", properties.get("c"));
        assertEquals("from-system", properties.get("walter.test"));
        // b is ${a}/y and a is x from the earlier file, giving x/y; a reference to an unknown name
        // stays exactly as written.
        assertEquals("x/y", properties.get("b"));
        assertEquals("${unknown}", properties.get("u"));
        assertEquals(Integer.valueOf(12), properties.get(Integer.class, "n", 0));
        // c holds from-b, which cannot be read as an Integer, so the default 7 comes back instead
        // of an exception.
        assertEquals(Integer.valueOf(7), properties.get(Integer.class, "c", 7));
        assertEquals("x/y", properties.generateConfigurationMap().get("b"));

        final ApplicationConfiguration configuration = new ApplicationConfiguration(properties);
        assertEquals("x/y", configuration.get("b"));
        assertEquals(Integer.valueOf(12), configuration.get(Integer.class, "n", 0));
        assertTrue(configuration.has("c"));
    }

    @Test
    void readsStreamsPathsAndTheFileNamedBySystemProperty(@TempDir Path dir) throws Exception {
        final Path file = Files.write(dir.resolve("app.properties"), "c=from-file\n".getBytes());
        try (InputStream in = Files.newInputStream(file)) {
            assertEquals("from-file", ApplicationProperties.fromStream(in).get("c"));
        }
        assertEquals("from-file", ApplicationProperties.fromPath(file).get("c"));

        // With walter.config unset, the given default location is read, here a classpath resource
        // whose b resolves to x/y.
        assertEquals("x/y", ApplicationProperties.fromSystem("walter.config", "classpath:conf.properties").get("b"));
        System.setProperty("walter.config", file.toString());
        assertEquals("from-file", ApplicationProperties.fromSystem("walter.config", "classpath:conf.properties").get("c"));
    }
}
