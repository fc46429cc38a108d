package de.landador.walter.misc.diff;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class DiffTest {

    @Test
    void stringDiffShowsChangesAsHtml() {
        assertEquals("<span>ab</span><del style=\"background:#ffe6e6;\">d</del><ins style=\"background:#e6ffe6;\">c</ins>",
                new StringDiff("abc", "abd").diff("%s", "%s"));
        assertEquals("same", new StringDiff("same", "same").diff("%s", "%s"));
    }
}
