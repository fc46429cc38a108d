/*
 * Checks Resource loading from the test classpath: icons and images by bare name, a raw stream,
 * URLs built from format patterns, and properties files. Names that cannot be found give null
 * images, are left out of image lists, and give empty Properties.
 */
package de.landador.walter.misc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.net.URL;

import javax.swing.ImageIcon;

import org.junit.jupiter.api.Test;

class ResourceTest {

    @Test
    void loadsImagesStreamsUrlsAndProperties() throws Exception {
        final ImageIcon icon = Resource.icon("dot.png");
        // The dot.png fixture is 2 pixels wide and 1 high.
        assertEquals(2, icon.getIconWidth());
        assertEquals(1, icon.getIconHeight());
        assertNotNull(Resource.image("dot.png"));
        assertNull(Resource.image("missing.png"));
        // images skips names that do not load, so two names yield one image.
        assertEquals(1, Resource.images("dot.png", "missing.png").size());

        try (InputStream in = Resource.stream("/assets/images/dot.png")) {
            // 0x89 is the first byte of the PNG signature.
            assertEquals(0x89, in.read());
        }
        // The pattern is filled with the arguments, and the resulting URL string resolves back to
        // an equal URL. A blank string gives null.
        final URL url = Resource.url("/assets/%s/dot.png", "images");
        assertEquals(url, Resource.url(url.toString()));
        assertNull(Resource.url(" "));
        assertEquals("Walter", Resource.loadProperties("/assets/test.properties").getProperty("title"));
        assertTrue(Resource.loadProperties("/assets/missing.properties").isEmpty());
    }
}
