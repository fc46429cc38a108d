/*
 * Checks how PathConverter turns three kinds of location into a path string or a stream:
 * "classpath:" references, paths relative to the code source, and plain file system paths.
 * Locations that cannot be resolved give an empty string from getPath and resolvePath, and null
 * from asStream.
 */
package de.landador.walter.misc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.InputStream;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PathConverterTest {

    @Test
    void resolvesClasspathRelativeAndPlainPaths(@TempDir Path dir) throws Exception {
        // The classpath form resolves to a file URI string, which requires assets/test.properties
        // on the test classpath. The same content must come back through asStream.
        final String uri = PathConverter.getPath("classpath:assets/test.properties");
        assertEquals("file", URI.create(uri).getScheme());
        assertEquals(new String(Files.readAllBytes(Paths.get(URI.create(uri)))), read(PathConverter.asStream("classpath:assets/test.properties")));
        assertEquals("", PathConverter.getPath("classpath:missing.properties"));

        // The code source location of PathConverter is taken here. "./" plus its own file name
        // must resolve to its real path, which means relative paths are expected to resolve
        // against that location's parent directory.
        final Path codeSource = Paths.get(PathConverter.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        assertEquals(codeSource.toRealPath().toString(), PathConverter.getPath("./" + codeSource.getFileName()));
        assertEquals("", PathConverter.resolvePath(PathConverter.class, "missing"));

        final Path file = Files.write(dir.resolve("a.txt"), "abc".getBytes());
        assertEquals(file.toString(), PathConverter.getPath(file.toString()));
        assertEquals("abc", read(PathConverter.asStream(file.toString())));
        assertNull(PathConverter.asStream(dir.resolve("missing.txt").toString()));
    }

    /**
     * Reads one chunk of up to 1024 bytes and closes the stream. This is enough only for the small
     * files used here.
     */
    private static String read(final InputStream in) throws Exception {
        try (InputStream stream = in) {
            final byte[] bytes = new byte[1024];
            return new String(bytes, 0, stream.read(bytes));
        }
    }
}
