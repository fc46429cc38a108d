/*
 * Static file helpers for Base64 encoding of file contents and decoding into streams or files,
 * extension handling, building non-colliding file names, stream copying, directory creation,
 * recursive deletion and recursive listing. Every decode passes through decodeBase64(String,
 * OutputStream, int), which hands the decoded bytes to copy. The buildFileWithContent variants
 * first pick an unused File through buildFile and then decode into it. buildFile only checks
 * whether a path exists and never creates anything; the file appears when content is written to
 * it. Deletion and listing walk directory trees with Files.walkFileTree visitors.
 */
package de.landador.walter.misc;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

public final class FileUtils {

	/**
	 * Only static members exist, so instances are not needed.
	 */
	private FileUtils() {

	}

	/**
	 * A null or empty name gives "" without touching the file system.
	 */
	public static String encodeBase64( String filename ) throws IOException {
		String result = "";
		if ( filename != null && !filename.isEmpty() ) {
			result = FileUtils.encodeBase64( Paths.get( filename ) );
		}
		return result;
	}

	/**
	 * A null or non-existing file gives "" instead of an exception.
	 */
	public static String encodeBase64( File file ) throws IOException {
		String result = "";
		if ( file != null && file.exists() ) {
			result = FileUtils.encodeBase64( file.toPath() );
		}
		return result;
	}

	/**
	 * The whole file is read into memory before encoding, so memory use grows with the file size.
	 */
	public static String encodeBase64( Path path ) throws IOException {
		String result = "";
		if ( path != null ) {
			result = Base64.getEncoder().encodeToString( Files.readAllBytes( path ) );
		}
		return result;
	}

	/**
	 * The caller owns output: it is written to but not closed. Empty input is rejected with an
	 * IOException, while malformed Base64 makes the decoder throw IllegalArgumentException.
	 */
	public static void decodeBase64( String input, OutputStream output, int bufferSize ) throws IOException {
		if ( input == null || input.isEmpty() ) {
			throw new IOException( "Input string is null or empty." );
		}

		final ByteArrayInputStream inputStream = new ByteArrayInputStream( Base64.getDecoder().decode( input ) );
		FileUtils.copy( inputStream, output, bufferSize );
		inputStream.close();
	}

	public static void decodeBase64( String input, File file ) throws IOException {
		// Opening the stream creates or truncates the file before the input is checked, so an
		// empty input still leaves an empty file behind. The stream is closed on every path.
		try ( final FileOutputStream outputStream = new FileOutputStream( file ) ) {
			FileUtils.decodeBase64( input, outputStream, 8192 );
		}
	}

	/**
	 * Decodes fully into memory and returns the bytes.
	 */
	public static byte[] decodeBase64( String input ) throws IOException {
		final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		FileUtils.decodeBase64( input, outputStream, 8192 );
		return outputStream.toByteArray();
	}

	public static String extension( File file ) {
		return file != null ? FileUtils.extension( file.getName() ) : "";
	}

	public static String extension( Path path ) {
		return path != null && path.getFileName() != null ? FileUtils.extension( path.getFileName().toString() ) : "";
	}

	/**
	 * Returns the text after the last dot: "a.tar.gz" gives "gz", ".bashrc" gives "bashrc", "a."
	 * gives "" and a name without a dot gives "". filename must not be null.
	 */
	public static String extension( String filename ) {
		String extension = "";
		if ( filename.lastIndexOf( '.' ) > -1 ) {
			extension = filename.substring( filename.lastIndexOf( '.' ) + 1 );
		}
		return extension;
	}
	
	/**
	 * Cuts at the last dot, so "a.tar.gz" becomes "a.tar". Null becomes "", and a name without a
	 * dot is returned unchanged.
	 */
	public static String removeExtension( String filename )
	{
	    if ( filename == null ) {
	        return "";
	    }
        if ( filename.lastIndexOf( '.' ) > -1 ) {
            filename = filename.substring( 0, filename.lastIndexOf( '.' ) );
        }
	    return filename;
	}

	public static File buildFileWithContent( String path, String name, String ext, String base64EncodedContent ) throws IOException {
		// The counter starts at 0, so the plain name is tried first.
		final File file = FileUtils.buildFile( path, name, ext, 0 );
		FileUtils.decodeBase64( base64EncodedContent, file );
		return file;
	}

	public static File buildFileWithContent( String path, String name, String ext, int count, String base64EncodedContent ) throws IOException {
		final File file = FileUtils.buildFile( path, name, ext, count );
		FileUtils.decodeBase64( base64EncodedContent, file );
		return file;
	}

    public static File buildFileWithContent( File file, String base64EncodedContent ) throws IOException {
        // The given file serves only as a name template; if it already exists, the content goes to
        // a numbered sibling.
        final File target = FileUtils.buildFile( file );
        FileUtils.decodeBase64( base64EncodedContent, target );
        return target;
    }

	/**
	 * Builds a new file object without object creation from a base file. This
	 * methods ensures that the returned file is unique. For that, a count can
	 * be appended if a existing file is found. The given file is used for this.
	 *
	 * @param file   base file
	 * @return new file
	 */
	public static File buildFile( File file ) {
	    if ( file == null ) {
	        return null;
	    }
	    
		final String extension = FileUtils.extension( file );
		String filename = file.getName();
		if ( !extension.isEmpty() ) {
			// Strips the extension and its dot, so "/tmp/report.pdf" yields name "report" and
			// extension "pdf", which are then rebuilt under the parent's absolute path.
			filename = filename.substring( 0, filename.length() - extension.length() - 1 );
		}
		return FileUtils.buildFile( file.getParentFile().getAbsolutePath(), filename, extension );
	}

	public static File buildFile( String path, String fullFilename ) {
		final String ext = FileUtils.extension( fullFilename );
		// Only the last extension is taken off, so x.txt.bak.txt keeps x.txt.bak as its name.
		final String name = FileUtils.removeExtension( fullFilename );
		return FileUtils.buildFile( path, name, ext, 0 );
	}

	/**
	 * Creates a new file object without object creation. If a file already
	 * exists a counter is attached to build a unique filename.
	 *
	 * @param path
	 *            target path, no trailing separator
	 * @param name
	 *            filename without extension
	 * @param ext
	 *            extension in with or without leading dot
	 * @return a unique file object with a non existing filename
	 */
	public static File buildFile( String path, String name, String ext ) {
		return FileUtils.buildFile( path, name, ext, 0 );
	}

	/**
	 * Builds a new file object without object creation. If a file already
	 * exists a counter is attached to return a unique filename.
	 *
	 * @param path
	 *            target path, no trailing separator
	 * @param name
	 *            filename without extension
	 * @param ext
	 *            extension in with or without leading dot
	 * @param count
	 *            initial counter, start with 0
	 * @return a unique file object with a non existing filename
	 */
	public static File buildFile( String path, String name, String ext, int count ) {
		// path must not be null. A separator is added only when path does not already end with
		// one.
		final StringBuilder filename = new StringBuilder();
		filename.append( path );
		if ( !path.endsWith( File.separator ) ) {
			filename.append( File.separator );
		}

		// cleanup filename
		name = FileUtils.cleanupFileName( name );

		filename.append( name );
		// attach a count if necessary
		if ( count > 0 ) {
			filename.append( "_" );
			filename.append( count );
		}

		// add extension if exist
        if ( ext != null ) {
            // A blank extension adds nothing, and a leading dot in ext is kept rather than
            // doubled, so both "txt" and ".txt" give "a.txt".
            ext = ext.trim();
            if ( !ext.isEmpty() ) {
                if ( !ext.startsWith( "." ) ) {
                    filename.append( "." );
                }
                filename.append( ext );
            }
        }
		File checkFile = new File( filename.toString() );
		// Each collision retries with count + 1 and the cleaned name and trimmed extension: if
		// "/tmp/a.txt" exists, "/tmp/a_1.txt" is tried, then "/tmp/a_2.txt", and so on until a
		// path is free.
		if ( checkFile.exists() ) {
			checkFile = FileUtils.buildFile( path, name, ext, count + 1 );
		}
		return checkFile;
	}

	public static String buildFilename( String path, String name, String ext ) {
		return FileUtils.buildFilename( path, name, ext, 0 );
	}

	public static String buildFilename( String path, String name, String ext, int count ) {
		final File checkFile = FileUtils.buildFile( path, name, ext, count );
		// Only the final name part is returned, without the directory.
		return checkFile.getName();
	}

	/**
	 * Neither stream is closed here, and bufferSize must be positive for the read loop to make
	 * progress. Null streams fail at once with a message.
	 */
	public static void copy( InputStream input, OutputStream output, int bufferSize ) throws IOException {
		if ( input == null ) {
			throw new NullPointerException( "Input stream ist null" );
		}
		if ( output == null ) {
			throw new NullPointerException( "Output stream ist null" );
		}

		int bytesRead;
		final byte[] buffer = new byte[bufferSize];
		while ( ( bytesRead = input.read( buffer ) ) != -1 ) {
			output.write( buffer, 0, bytesRead );
		}
	}

	/**
	 * True only when the path did not exist and createDirectories returned a path equal to it. An
	 * existing path gives false, the listed exceptions are turned into false, and any other
	 * IOException propagates.
	 */
	public static boolean mkdirs( Path path ) throws IOException {
	    boolean result = false;
		if ( !Files.exists( path ) ) {
		    try {
                final Path rp = Files.createDirectories( path );
                result = ( rp != null && rp.equals( path ) );
            } catch ( FileAlreadyExistsException | UnsupportedOperationException | SecurityException ex ) {
                // ignore
                result = false;
            }
		}
		return result;
	}

	public static void rm( String path ) throws IOException {
		FileUtils.rm( Paths.get( path ) );
	}

	public static void rm( File file ) throws IOException {
		FileUtils.rm( file.toPath() );
	}

	/**
	 * A missing path returns quietly. A single file is deleted directly, and a directory is
	 * emptied depth-first before it is removed.
	 */
	public static void rm( Path path ) throws IOException {

		if ( !Files.exists( path ) ) {
			return;
		}

		Files.walkFileTree( path, new SimpleFileVisitor<Path>() {

			@Override
			public FileVisitResult visitFile( Path file, BasicFileAttributes attrs ) throws IOException {
				Files.deleteIfExists( file );
				return FileVisitResult.CONTINUE;
			}

			@Override
			public FileVisitResult visitFileFailed( Path file, IOException exc ) throws IOException {
				// A file whose attributes could not be read is still deleted if possible, and the
				// walk continues.
				Files.deleteIfExists( file );
				return FileVisitResult.CONTINUE;
			}

			@Override
			public FileVisitResult postVisitDirectory( Path dir, IOException exc ) throws IOException {
				// A directory is deleted only after its contents were visited without error;
				// otherwise the error is rethrown and the walk stops.
				if ( exc == null ) {
					Files.deleteIfExists( dir );
					return FileVisitResult.CONTINUE;
				} else {
					throw exc;
				}
			}
		} );
	}

	public static List<String> lsFiles( String base, boolean relative ) throws IOException {
		return FileUtils.lsFiles( Paths.get( base ), relative );
	}

	public static List<String> lsFiles( File base, boolean relative ) throws IOException {
		return FileUtils.lsFiles( base.toPath(), relative );
	}

	/**
	 * Recursive, so files in every subdirectory are listed. Relative entries are relative to base,
	 * for example "sub/x.txt"; otherwise paths are given as walked from base.
	 */
	public static List<String> lsFiles( Path base, boolean relative ) throws IOException {
		final List<String> list = new ArrayList<String>();
		Files.walkFileTree( base, new SimpleFileVisitor<Path>() {

			@Override
			public FileVisitResult visitFile( Path file, BasicFileAttributes attrs ) throws IOException {
				if ( relative ) {
					list.add( base.relativize( file ).toString() );
				} else {
					list.add( file.toString() );
				}
				return super.visitFile( file, attrs );
			}
		} );
		return list;
	}

	public static List<String> lsDirs( String base, boolean relative ) throws IOException {
		return FileUtils.lsDirs( Paths.get( base ), relative );
	}

	public static List<String> lsDirs( File base, boolean relative ) throws IOException {
		return FileUtils.lsDirs( base.toPath(), relative );
	}

	/**
	 * Base itself is left out, and subdirectories at every depth are added in pre-order, a parent
	 * before its children.
	 */
	public static List<String> lsDirs( Path base, boolean relative ) throws IOException {
		final List<String> list = new ArrayList<String>();
		Files.walkFileTree( base, new SimpleFileVisitor<Path>() {

			@Override
			public FileVisitResult preVisitDirectory( Path dir, BasicFileAttributes attrs ) throws IOException {
				if ( !dir.equals( base ) ) {
					if ( relative ) {
						list.add( base.relativize( dir ).toString() );
					} else {
						list.add( dir.toString() );
					}
				}
				return super.preVisitDirectory( dir, attrs );
			}
		} );
		return list;
	}

	/**
	 * Removes every character that is not an ASCII letter, digit, underscore, dot, whitespace,
	 * parenthesis, or in the range U+00C4 to U+00FC. For example, "a/b:c.txt" becomes "abc.txt".
	 */
	public static String cleanupFileName( String filename ) {
		return filename.replaceAll( "[^\\w\\d_.\\s(\\u00c4-\\u00fc)]*", "" );
	}

}
