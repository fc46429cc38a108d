package de.landador.walter.misc;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Properties;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.ImageIcon;

/**
 * Utility class to access any application relevant resources.
 */
public class Resource {

    private static final String PATH_IMAGES = "/assets/images";

    /**
     * Given an image name, this method will search the {@link #PATH_IMAGES}
     * path and return the image if found.
     *
     * @param name an image name
     * @return an image instance (may be {@code null}).
     */
    public static Image image(String name) {
        return image(name, PATH_IMAGES);
    }

    /**
     * Reads an image from given path and name.
     *
     * @param name name of the image
     * @param path resource path
     * @return an image instance (may be {@code null}).
     */
    public static Image image(String name, String path) {
        Image result = null;
        // With a null path the name is used unchanged, so it must already be an absolute resource
        // path or a file URL.
        if (path != null) {
            // Joins with exactly one slash, so "/assets/images" and "/assets/images/" both give
            // "/assets/images/<name>".
            if (path.endsWith("/")) {
                name = path + name;
            } else {
                name = path + "/" + name;
            }
        }
        URL url = url(name);
        if (url != null) {
            // Toolkit.getImage loads the pixels asynchronously, so the returned image may not be
            // fully loaded when it is first drawn.
            result = Toolkit.getDefaultToolkit().getImage(url);
        }
        return result;
    }

    /**
     * Reads and returns a list of images given by their names. See
     * {@link #image(java.lang.String)} for further information.
     *
     * @param name array of image names
     * @return list of images
     */
    public static List<Image> images(String... name) {
        if (name != null && name.length > 0) {
            // Names that resolve to no resource are dropped, so the list can be shorter than the
            // input and its indexes need not match the names.
            return Stream.of(name)
                    .map(Resource::image)
                    .filter(Objects::nonNull)
                    .collect(Collectors.toList());
        }
        return Collections.emptyList();
    }

    /**
     * Reads and returns a list of images given by their names and a path where
     * to look for. See {@link #image(java.lang.String, java.lang.String)} for
     * further information.
     *
     * @param name array of image name
     * @param path path for the images
     * @return list of images
     */
    public static List<Image> images(String[] name, String path) {
        // Every name is resolved against the same path. A null or empty array gives an immutable
        // empty list.
        if (name != null && name.length > 0) {
            return Stream.of(name)
                    .map(n -> image(n, path))
                    .filter(Objects::nonNull)
                    .collect(Collectors.toList());
        }
        return Collections.emptyList();
    }

    /**
     * Reads an previews image icon given by name. The service will look up
     * images only within the {@link #PATH_IMAGES} path.
     *
     * @param name name of the icon
     * @return the icon or {@code null} in case of problems
     * @see #image(java.lang.String)
     * @see #icon(java.lang.String, java.lang.String)
     */
    public static ImageIcon icon(String name) {
        return icon(name, PATH_IMAGES);
    }

    /**
     * Reads an previews image icon given by name from an user specified path.
     *
     * @param name name of the icon
     * @param path path where to look for the icon
     * @return the icon or {@code null} in case of problems
     * @see #image(java.lang.String, java.lang.String)
     */
    public static ImageIcon icon(String name, String path) {
        ImageIcon result = null;
        if (path != null) {
            if (path.endsWith("/")) {
                name = path + name;
            } else {
                name = path + "/" + name;
            }
        }
        URL url = url(name);
        if (url != null) {
            // ImageIcon waits for the image to finish loading, unlike the Toolkit image returned
            // by image().
            result = new ImageIcon(url);
        }
        return result;
    }

    /**
     * Provides an input stream to any resource denoted by path.
     *
     * @param path absolute path to the resource
     * @return an input stream or {@code null} in case of problems.
     */
    public static InputStream stream(String path) {
        if (path != null && !path.trim().isEmpty()) {
            // A path starting with "/" is resolved from the classpath root. Any other path is
            // resolved relative to this class's package. A resource that is not found gives null.
            return Resource.class
                    .getResourceAsStream(path);
        }
        return null;
    }

    /**
     * Retrieves the complete URL to any resource.
     *
     * @param path absolute path to the resource. It might begin with
     * {@code file:/}.
     * @return the URL or {@code null} in case of problems
     */
    public static URL url(String path) {
        if (path != null && !path.trim().isEmpty()) {
            URL result;
            // The check matches "file:/" anywhere in the path, not only at the start. For example,
            // "jar:file:/a.jar!/x.png" is parsed as a URL rather than looked up on the classpath.
            if (path.contains("file:/")) {
                try {
                    // A malformed URL gives null instead of an exception.
                    result = new URL(path);
                } catch (MalformedURLException ex) {
                    result = null;
                }
            } else {
                result = Resource.class.getResource(path);
            }
            return result;
        }
        return null;
    }

    /**
     * Retrieves the complete URL to any resource.
     *
     * @param path absolute path to the resource. It might begin with
     * {@code file:/} and will be formatted using
     * {@link String#format(java.lang.String, java.lang.Object...)} using the
     * additional params
     * @param params arguments for a {@link String#format} call
     * @return the URL or {@code null} in case of problems
     * @see #url(java.lang.String)
     */
    public static URL url(String path, Object... params) {
        // The pattern is formatted before lookup, so url("/assets/%s.png", "logo") resolves
        // "/assets/logo.png". A literal percent sign in the path must be written as %%.
        return url(String.format(path, params));
    }

    /**
     * Loads the properties from the given path.
     *
     * @param path absolute path to the properties
     * @return the properties
     */
    public static Properties loadProperties(String path) {
        Properties properties = new Properties();
        try (InputStream in = stream(path)) {
            if (in != null) {
                properties.load(in);
            }
        } catch (IOException ex) {
        }
        // A missing resource gives empty properties. Read errors are swallowed, so callers get
        // whatever was loaded before the error and cannot tell a failed read from an empty file.
        return properties;
    }

}
