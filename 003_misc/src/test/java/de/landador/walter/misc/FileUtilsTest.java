/*
 * Exercises FileUtils inside a JUnit temporary directory: Base64 encoding and decoding of file
 * content, numbered file names that avoid collisions, name splitting and cleanup, and directory
 * creation, stream copying, listing and recursive deletion. The first test depends on order,
 * because each file written takes the next free numbered name and shifts the names that later
 * calls compute.
 */
package de.landador.walter.misc;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileUtilsTest {

    @Test
    void base64RoundTripAndUniqueFileNames(@TempDir Path dir) throws IOException {
        final byte[] content = "hello".getBytes();
        final File source = Files.write(dir.resolve("hello.txt"), content).toFile();

        final String encoded = FileUtils.encodeBase64(source);
        assertEquals("aGVsbG8=", encoded);
        assertArrayEquals(content, FileUtils.decodeBase64(encoded));

        // hello.txt already exists, so the copy is written as hello_1.txt. After that,
        // buildFilename only reports the next free name, hello_2.txt.
        final File copy = FileUtils.buildFileWithContent(source, encoded);
        assertEquals("hello_1.txt", copy.getName());
        assertArrayEquals(content, Files.readAllBytes(copy.toPath()));
        assertEquals("hello_2.txt", FileUtils.buildFilename(dir.toString(), "hello", ".txt"));
        // A name with several dots is kept whole when no file of that name exists yet.
        assertEquals("x.txt.bak.txt", FileUtils.buildFile(dir.toString(), "x.txt.bak.txt").getName());

        assertEquals("gz", FileUtils.extension("a.tar.gz"));
        assertEquals("a.tar", FileUtils.removeExtension("a.tar.gz"));
        // Cleanup drops the hyphen and the slash but keeps letters, digits, spaces, parentheses
        // and the dot.
        assertEquals("myfilev2 (1).txt", FileUtils.cleanupFileName("my-file/v2 (1).txt"));
        // A path that does not exist encodes to an empty string instead of throwing, while
        // decoding an empty string does throw IOException.
        assertEquals("", FileUtils.encodeBase64(dir.resolve("missing").toFile()));
        assertThrows(IOException.class, () -> FileUtils.decodeBase64(""));
    }

    @Test
    void copiesListsAndRemovesTrees(@TempDir Path dir) throws IOException {
        final Path tree = dir.resolve("tree");
        assertTrue(FileUtils.mkdirs(tree.resolve("sub")));
        // mkdirs returns true only when it created the directory, so a second call on the same
        // path gives false.
        assertFalse(FileUtils.mkdirs(tree.resolve("sub")));
        try (OutputStream out = Files.newOutputStream(tree.resolve("sub").resolve("b.txt"))) {
            // A buffer of 3 bytes needs two reads for the four bytes of "data", so the shorter
            // final chunk is exercised too.
            FileUtils.copy(new ByteArrayInputStream("data".getBytes()), out, 3);
        }
        Files.createFile(tree.resolve("a.txt"));

        assertEquals("data", new String(Files.readAllBytes(tree.resolve("sub").resolve("b.txt"))));
        // Recursive listing yields paths relative to the root. The results are compared as sets
        // because their order is not asserted.
        assertEquals(new HashSet<>(Arrays.asList("a.txt", Paths.get("sub", "b.txt").toString())), new HashSet<>(FileUtils.lsFiles(tree, true)));
        assertEquals(Collections.singletonList("sub"), FileUtils.lsDirs(tree.toString(), true));

        FileUtils.rm(tree.toFile());
        assertFalse(Files.exists(tree));
    }
}
