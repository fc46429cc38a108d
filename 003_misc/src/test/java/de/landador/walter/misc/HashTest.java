package de.landador.walter.misc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HashTest {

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
    }
}
