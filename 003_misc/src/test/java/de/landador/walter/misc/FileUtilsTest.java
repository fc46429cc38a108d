package de.landador.walter.misc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileUtilsTest {

    @Test
    void buildFileTakesOffOnlyTheLastExtension(@TempDir Path dir) {
        assertEquals("x.txt.bak.txt", FileUtils.buildFile(dir.toString(), "x.txt.bak.txt").getName());
    }
}
