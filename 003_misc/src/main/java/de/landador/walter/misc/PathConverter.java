package de.landador.walter.misc;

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

	/**
	 * Converts a value to a path. The following schemes will be converted:
	 * <ul>
	 * <li>classpath:
	 * <li>./
	 * </ul>
	 *
	 * @param value the value
	 * @return the final path or an empty string if not possible
	 */
	public static String getPath( String value ) {
		// value must not be null. Like asStream, this looks the resource up through the loader of
		// PathConverter.
		if ( value.startsWith( "classpath:" ) ) {
			try {
				final URL resource = PathConverter.class.getResource( value.replace( "classpath:", "/" ) );
				if ( resource == null ) {
					return "";
				} else {
					// Returns a URI string such as file:... or jar:file:..., not a plain path.
					return resource.toURI().toString();
				}
			} catch ( URISyntaxException e ) {
				return "";
			}
		} else if ( value.startsWith( "./" ) ) {
			// The leading ./ is removed. The rest is resolved next to this class's jar or classes
			// directory.
			return PathConverter.resolvePath( PathConverter.class, value.substring( 2 ) );
		} else {
			try {
				// Only the syntax is checked; the path need not exist.
				return Paths.get( value ).toString();
			} catch ( InvalidPathException e ) {
				return "";
			}
		}
	}

	/**
	 * Converts a file to a input stream. The following schemes will be converted:
	 * <ul>
	 * <li>classpath:
	 * <li>./
	 * </ul>
	 *
	 * @param value the value
	 * @return the final stream or null if not possible
	 * @throws IOException throws I/O errors
	 */
	public static InputStream asStream( String value ) throws IOException {
		if ( value.startsWith( "classpath:" ) ) {
			// Null when the resource is missing.
			return PathConverter.class.getResourceAsStream( value.replace( "classpath:", "/" ) );
		} else {
			if ( value.startsWith( "./" ) ) {
				value = PathConverter.resolvePath( PathConverter.class, value.substring( 2 ) );
			}
			final Path path = Paths.get( value );
			if ( !Files.exists( path ) ) {
				return null;
			}
			return Files.newInputStream( path, StandardOpenOption.READ );
		}
	}

	public static String resolvePath( Class<?> nextToClass, String filename ) {
		// nextToClass must have a code source; getCodeSource() is null for classes without one.
		final CodeSource codeSource = nextToClass.getProtectionDomain().getCodeSource();
		try {
			// Resolves against the parent of the jar or classes directory, so lib/app.jar with
			// conf.xml gives lib/conf.xml. toRealPath requires the target to exist and resolves
			// links. Any failure yields an empty string.
			return Paths.get( codeSource.getLocation().toURI() ).getParent().resolve( filename ).toRealPath().toString();
		} catch ( URISyntaxException | IllegalArgumentException | FileSystemNotFoundException | IOException e ) {
			return "";
		}
	}
}
