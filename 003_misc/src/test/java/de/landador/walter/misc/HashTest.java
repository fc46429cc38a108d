/*
 * Checks Hash against fixed digests and checksums of the ASCII bytes "abc". The same expected
 * value is reached through the byte-array, text, stream and file overloads, and the alias methods
 * getHash and getAdler32. It also pins how edge cases behave: a null algorithm, an unknown
 * algorithm name, and files that do not exist.
 */
package de.landador.walter.misc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.NoSuchAlgorithmException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HashTest {

    /**
     * Expected MD5 and SHA-256 digests of "abc" as lowercase hex, shared by every overload under
     * test.
     */
    private static final String MD5_ABC = "900150983cd24fb0d6963f7d28e17f72";
    private static final String SHA256_ABC = "ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad";

    @Test
    void digestsOfBytesTextAndFile(@TempDir Path dir) throws Exception {
        final File file = Files.write(dir.resolve("abc.txt"), "abc".getBytes(StandardCharsets.US_ASCII)).toFile();

        assertEquals(MD5_ABC, Hash.get("MD5", "abc".getBytes(StandardCharsets.US_ASCII)));
        assertEquals(MD5_ABC, Hash.md5("abc"));
        assertEquals(MD5_ABC, Hash.md5(file));
        assertEquals(SHA256_ABC, Hash.get("SHA-256", "abc"));
        assertEquals(SHA256_ABC, Hash.sha256(file));
        assertEquals(SHA256_ABC, Hash.getHash("SHA-256", "abc"));
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", Hash.sha1(file));
        assertEquals(MD5_ABC, Hash.get("MD5", new ByteArrayInputStream("abc".getBytes(StandardCharsets.US_ASCII))));
        // A null algorithm name yields null, while an unknown name lets NoSuchAlgorithmException
        // escape.
        assertNull(Hash.get(null, "abc"));
        assertThrows(NoSuchAlgorithmException.class, () -> Hash.get("NO-SUCH", "abc"));
    }

    @Test
    void checksumsOfStreamsAndFiles(@TempDir Path dir) throws Exception {
        final byte[] bytes = "abc".getBytes(StandardCharsets.US_ASCII);
        final File file = Files.write(dir.resolve("abc.txt"), bytes).toFile();

        // The CRC32 and Adler-32 values of "abc" are compared as longs, both for an in-memory
        // stream and for the file on disk.
        assertEquals(0x352441c2L, Hash.crc32(new ByteArrayInputStream(bytes)));
        assertEquals(0x352441c2L, Hash.crc32(file));
        assertEquals(0x024d0127L, Hash.adler32(new ByteArrayInputStream(bytes)));
        assertEquals(0x024d0127L, Hash.adler32(file));
        assertEquals(0x024d0127L, Hash.getAdler32(new ByteArrayInputStream(bytes)));
        assertEquals(0x024d0127L, Hash.getAdler32(file));

        // For a file that does not exist, the checksums report 0 and the digests an empty string,
        // with no exception.
        final File missing = dir.resolve("missing.txt").toFile();
        assertEquals(0L, Hash.crc32(missing));
        assertEquals(0L, Hash.adler32(missing));
        assertEquals(0L, Hash.getAdler32(missing));
        assertEquals("", Hash.md5(missing));
        assertEquals("", Hash.sha256(missing));
    }
}
