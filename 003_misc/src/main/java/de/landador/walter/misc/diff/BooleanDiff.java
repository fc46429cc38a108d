/*
 * Reuses ObjectDiff's comparison and text building for Boolean values, then rewrites the finished
 * text so booleans read as ja and nein.
 */
package de.landador.walter.misc.diff;

/**
 * Compare two {@link Boolean}. The comparison deals with <code>null</code> values 
 * and highlights differences
 */
public class BooleanDiff extends ObjectDiff<Boolean>
{
  public BooleanDiff( Boolean aFirst, Boolean aSecond )
  {
    super( aFirst, aSecond );
  }

  public static String locateBoolean( Boolean aFlag )
  {
    if( aFlag != null )
    {
      return aFlag ? "ja" : "nein";
    }
    else return "null";    
  }
  
  public static String locateBoolean( String aFlag )
  {
    // Plain substring replacement, so "true" or "false" inside a prefix, suffix or pattern is
    // rewritten too, and a null text is returned unchanged.
    return aFlag != null ? aFlag.replaceAll( "true", "ja" ).replaceAll( "false", "nein" ) : aFlag;
  }
  
  @Override
  public String diff()
  {
    return locateBoolean( super.diff() );
  }
}
