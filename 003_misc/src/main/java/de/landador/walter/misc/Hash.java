package de.landador.walter.misc;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.Adler32;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;
import java.util.zip.Checksum;

/**
 * Digests as hex strings and checksums as long values.
 */
public class Hash
{
    /**
     * Liefert einen Hash über einen beliebigen Algorithmus als Hex-String.
     * Ist der Algorithmus NULL, wird NULL zurückgegeben.
     * 
     * <pre>
     * String digest = Hash.get("MD5", bytes);
     * String digest = Hash.get("SHA-1", tableObject.toString().getBytes());
     * </pre>
     * 
     * @param algorithm
     *            Name of a Java valid Algorithm e.g. MD5, SHA-1
     * @param bytes
     *            the bytes to hash
     * @return String The digest String
     * @throws NoSuchAlgorithmException 
     */
    public static String get( String algorithm, byte[] bytes ) throws NoSuchAlgorithmException
    {
        // A null algorithm yields null. An unknown algorithm throws NoSuchAlgorithmException.
        String result = null;
        if ( algorithm != null )
        {
            final MessageDigest messageDigest = MessageDigest.getInstance( algorithm );
            if ( messageDigest != null )
            {         
                result = FormatHelper.toHex( messageDigest.digest( bytes ));
            }
        }
        return result;
    }

    /**
     * Helfermethode für get( algorithm, byte[] ). Der String wird per
     * String.getBytes() in ein Array Konvertiert.
     * 
     * @param algorithm
     * @param text
     * @return
     * @throws NoSuchAlgorithmException 
     */
    public static String get( String algorithm, String text ) throws NoSuchAlgorithmException
    {
        String result = null;
        if ( algorithm != null && text != null )
        {
            // getBytes() uses the platform default charset, so digests of non-ASCII text can
            // differ between platforms.
            result = Hash.get( algorithm, text.getBytes() );
        }
        return result;
    }

    /**
     * Liest den Input-Stream vollständig über einen DigestInputStream, schließt
     * ihn und liefert den Digest als Hex-String.
     * 
     * @param algorithm
     * @param in
     * @return
	 * @throws NoSuchAlgorithmException
	 * @throws IOException 
     */
    public static String get( String algorithm, InputStream in ) throws NoSuchAlgorithmException, IOException
    {
    	// The try block closes the stream, even on error. The digest stays readable afterwards
    	// through dis.
    	final DigestInputStream dis = new DigestInputStream( in, MessageDigest.getInstance(algorithm));
    	try (DigestInputStream xDis = dis) {
    	     // Reading only drives the digest; the buffer contents are discarded.
    	     final byte[] buffer = new byte[8192];
    	     while (xDis.read(buffer) != -1);
    	}
		return FormatHelper.toHex(dis.getMessageDigest().digest());
    }
    
    /**
     * Hilfsmethode um den Messagedigest für eine Datei herauszubekommen
     */
    public static String get( String algorithm, File file ) throws NoSuchAlgorithmException, IOException
    {
    	// The file stream is opened and closed here.
    	try (InputStream in = new BufferedInputStream(new FileInputStream(file))){
    		return Hash.get(algorithm, in);
    	}
    
    }

    
    /**
     * @param in
     * @param cksum
     * @return
     */
    public static long checksum( InputStream in, Checksum cksum ) throws IOException
    {
		// Returns 0 for a null stream or checksum. Reads to the end without closing the stream. A
		// reused Checksum keeps accumulating, and the CRC32 of empty input is also 0.
		long result = 0l;
        if ( in != null && cksum != null )
        {
            final CheckedInputStream cis = new CheckedInputStream( in, cksum );
            final byte[] buf = new byte[ 128 ];
            while ( cis.read( buf ) >= 0 )
            {
            }
            result =  cis.getChecksum().getValue();
        }
		return result;
    }

    /**
     * Liefert den Adler32-Wert von einem Input-Stream zurück.
     * 
     * @param in
     * @return
     */
    public static long adler32( InputStream in ) throws IOException
    {
		// The stream is read to its end but not closed.
		long result = 0;
        if ( in != null )
        {
           result =  Hash.checksum( in, new Adler32() );
        }
		return result;
    }

    public static long adler32( File file ) throws IOException
    {
		long result = 0;
        // Missing paths and directories yield 0.
        if ( file != null && file.exists() && file.isFile() )
        {
        	try (FileInputStream fis = new FileInputStream( file )) {
        		result =  Hash.adler32( fis );
        	}
    		
        }
		return result;
    }

    public static long crc32( InputStream in ) throws IOException
    {
		long result = 0l;
        if ( in != null )
        {
            result = Hash.checksum( in, new CRC32() );
        }
        return result;
    }

    public static long crc32( File file ) throws IOException
    {
		long result = 0l;
        if ( file != null && file.exists() && file.isFile() )
        {
        	try (FileInputStream fis = new FileInputStream( file )) {
        		result =  Hash.crc32( fis );
        	}
        }
		return result;
    }

    /**
     * Null or empty input yields an empty string, not the digest of zero bytes.
     */
    public static String md5( byte[] bytes )
    {
		if ( bytes == null || bytes.length == 0 )
		{
		    return "";
		}
		
		try {
            return Hash.get("MD5", bytes);
        } catch ( NoSuchAlgorithmException ex ) {
            return "";
        }
    } 
    
    public static String md5( String text )
    {
        if ( text == null || text.isEmpty() )
        {
            return "";
        }
        
    	try {
            return Hash.get("MD5", text);
        } catch ( NoSuchAlgorithmException ex ) {
            return "";
        }
    }
    
    public static String md5( File file ) throws IOException
    {
        // Missing files and directories yield an empty string. Read errors still throw
        // IOException.
        if ( file == null || file.exists() == false || file.isFile() == false )
        {
            return "";
        }
        
    	try {
            return Hash.get("MD5", file);
        } catch ( NoSuchAlgorithmException ex ) {
            return "";
        }
    }
    
    public static String sha1( File file ) throws IOException
    {
        if ( file == null || file.exists() == false || file.isFile() == false )
        {
            return "";
        }
        
    	try {
            return Hash.get("SHA-1", file);
        } catch ( NoSuchAlgorithmException ex ) {
            return "";
        }
    }
    
    public static String sha256( File file ) throws IOException
    {
        if ( file == null || file.exists() == false || file.isFile() == false )
        {
            return "";
        }
        
    	try {
            return Hash.get("SHA-256", file);
        } catch ( NoSuchAlgorithmException ex ) {
            return "";
        }
    }
	
	/**
	 * Erzeugt eine Prüfsumme (32 bit) gemäss dem Adler32-Algorithmus.
	 * Der Stream wird anschließend geschlossen.
	 *   
	 *  @param inputStream InputStream eines Dokuments, von dem der Adler-Wert ermittelt werden soll
	 */
	public static long getAdler32 (InputStream inputStream)
	throws IOException
	{
		// Buffers the whole stream in memory before computing. Unlike adler32(InputStream), it
		// closes the stream, also after a read error, and the value is the same.
		Adler32 adler32 = new Adler32 ();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int len;
		byte[] buffer = new byte[ 4095 ];
		try
		{
			while (( len = inputStream.read (buffer)) != -1)
			{
				baos.write (buffer, 0, len);
			}
		}
		finally
		{
			inputStream.close();
		}
		byte[] fileData = baos.toByteArray();
		baos.close();
		
		adler32.update( fileData );

		return adler32.getValue ();
	}
	
	/**
	 * Erzeugt eine Prüfsumme (32 bit) gemäss dem Adler32-Algorithmus.
	 *   
	 *  @param file das File, für das die Prüfsumme erzeugt werden soll
	 */
	public static long getAdler32 (File file)
	throws FileNotFoundException, IOException
	{
		long result = 0l;
		// file must not be null. A missing path or a directory yields 0.
		if ( file.exists() && file.isFile() ) {
			result = Hash.getAdler32 (new FileInputStream (file));
		}
		
		return result;
	}
	
	/**
	 * Liefert den mit dem angegebenen Algorithmus berechneten Hash-Wert des angegebenen Textes zurück.
	 */
	public static String getHash( String hashAlgorithm, String plainText ) throws NoSuchAlgorithmException
	{	
		String resultHash = "";
		// plainText must not be null. Its bytes use the platform default charset.
		final MessageDigest messageDigest = MessageDigest.getInstance( hashAlgorithm );
		messageDigest.update( plainText.getBytes(), 0, plainText.getBytes().length );
		final byte[] b = messageDigest.digest();
		
		for ( int i = 0; i < b.length; i++ ) {
			int value = b[ i ];
	        
	        if ( value < 0 ) {	
	        	// Maps a negative byte to its unsigned value: -1 gives 127 + 128 = 255, written
	        	// ff.
	        	value = ( b[ i ] & 0x7F ) + 128;
	        }
	        else {
	        	value = b[ i ];
	        }
	        // Pads each byte to two digits, e.g. 10 becomes 0a. The result is therefore twice the
	        // digest length: 64 characters for SHA-256.
	        resultHash += ( value < 16 ? "0" : "" )  + Integer.toHexString( value);
        }
		
		return resultHash;
	}
	
}
