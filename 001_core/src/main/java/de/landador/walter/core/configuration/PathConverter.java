/*
 * Turns configuration location strings into filesystem paths or open streams. A "classpath:"
 * prefix is looked up as a resource from the classpath root, a "./" prefix is resolved against the
 * directory holding this class's code source, and anything else is used as a plain filesystem
 * path.
 */
package de.landador.walter.core.configuration;

import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystemNotFoundException;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.CodeSource;

public class PathConverter {

    private PathConverter() {
    }

    private static final String CLASSPATH = "classpath:";

    public static String getPath(final String value) {

        if (value.startsWith(CLASSPATH)) {
            try {
                // Every occurrence of the prefix becomes "/", so "classpath:conf/app.properties"
                // turns into the absolute resource name "/conf/app.properties".
                final URL resource = PathConverter.class.getResource(value.replace(CLASSPATH, "/"));
                if (resource == null) {
                    return "";
                }
                return resource.toURI().toString();
            } catch (final URISyntaxException e) {
                return "";
            }
        } else if (value.startsWith("./")) {
            return resolvePath(PathConverter.class, value.substring(2));
        }

        try {
            return Paths.get(value).toString();
        } catch (final InvalidPathException e) {
            return "";
        }
    }

    /**
     * Returns null when a classpath resource or a plain file does not exist; read errors on an
     * existing file surface as IOException.
     */
    public static InputStream asStream(String value) throws IOException {
        if (value.startsWith(CLASSPATH)) {
            return PathConverter.class.getResourceAsStream(value.replace(CLASSPATH, "/"));
        } else if (value.startsWith("./")) {
            value = resolvePath(PathConverter.class, value.substring(2));
        }

        final Path path = Paths.get(value);
        if (!Files.exists(path)) {
            return null;
        }
        return Files.newInputStream(path, StandardOpenOption.READ);
    }

    public static String resolvePath(final Class<?> nextToClass, final String filename) {
        final CodeSource codeSource = nextToClass.getProtectionDomain().getCodeSource();
        Path jarPath = null; // directory containing the code source
        try {
            // For code loaded from /opt/app/lib/core.jar the parent is /opt/app/lib, so
            // "conf/a.properties" becomes /opt/app/lib/conf/a.properties; toRealPath needs the
            // target to exist, and a failure yields an empty string.
            jarPath = Paths.get(codeSource.getLocation().toURI()).getParent();
            return jarPath.resolve(filename).toRealPath().toString();
        } catch (final URISyntaxException | IllegalArgumentException | FileSystemNotFoundException | IOException e) {
            return "";
        }
    }
}
