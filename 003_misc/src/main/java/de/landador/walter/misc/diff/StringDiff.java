/*
 * Builds the same prefix, value and suffix text as ObjectDiff, but when both strings are present
 * and differ it runs a character diff and formats its HTML rendering through firstText. In that
 * case secondText and the highlight pattern are not used. As in the parent, the result is null
 * when nothing was appended.
 */
package de.landador.walter.misc.diff;

import com.sksamuel.diffpatch.DiffMatchPatch;

import java.util.LinkedList;

/**
 * Compare two {@link String}. The comparison deals with <code>null</code> values 
 * and highlights differences
 */
public class StringDiff extends ObjectDiff<String>
{
  public StringDiff() { }
  
  public StringDiff( String aFirst, String aSecond )
  {
    super( aFirst, aSecond );
  }

  @Override
  public String diff()
  {
    StringBuffer result = new StringBuffer();
    
    if( prefix != null )
    {
      result.append( prefix );
    }
    
    if( equal() )
    {
      appendDelimiter( result );
      result.append( String.format( locale, firstText, firstNotNull() ) );
    }
    else if( first != null )
    {
      if( second != null )
      {
        // changes from the second to the first text, rendered as HTML
        DiffMatchPatch dmp = new DiffMatchPatch();
        // Passing second before first makes insertions show what the first string adds over the
        // second, and false turns off the line-level speedup.
        LinkedList<DiffMatchPatch.Diff> diff = dmp.diff_main( second, first, false );
        
        appendDelimiter( result );
        result.append( String.format( locale, firstText, dmp.diff_prettyHtml( diff ) ) );
      }
      else
      {
        appendDelimiter( result );
        result.append( highlighted( String.format( locale, firstText, first ) ) );
      }
    }
    else if( second != null )
    {
      appendDelimiter( result );
      result.append( highlighted( String.format( locale, firstText, second ) ) );
    }
    
    if( suffix != null )
    {
      appendDelimiter( result );
      result.append( suffix );
    }

    return result.length() > 0 ? result.toString() : null;
  }

}
