package de.landador.walter.misc.diff;

import java.util.Locale;
import java.util.Objects;

/**
 * Compare two objects. The comparison deals with <code>null</code> values 
 * and highlights differences. 
 * The result is a texttual description of the found differences and values. The texts of 
 * the structure can be configured by setting the {@code prefix}, {@code firstText}, {@code secondText},
 * and {@code suffix}.
 */
public class ObjectDiff<M> 
{
  protected M first;
  protected M second;
  
  /**
   * Taken at construction, so a later change of the default locale does not reach this instance.
   */
  protected Locale locale = Locale.getDefault();
  /**
   * Pattern with one %s that receives the already formatted first text, e.g. "<b>%s</b>".
   */
  protected String highlight;

  protected String prefix;
  protected String firstText;
  protected String secondText;
  protected String suffix;
  
  /**
   * Only placed between non-empty parts, so the result never starts with it.
   */
  protected String delimiter = " ";
  
  /**
   * Null-safe. Two nulls are equal and a single null is unequal.
   */
  public static boolean equal( Object aFirst, Object aSecond )
  {
    return Objects.equals( aFirst, aSecond );
  }
  
  public ObjectDiff() { }
  
  /**
   *  Uses the two values to find diffs
   *  
   * @param aFirst
   * @param aSecond
   */
  public ObjectDiff( M aFirst, M aSecond )
  {
    first = aFirst;
    second = aSecond;
  }
  
  /**
   * Sets the values to compare
   * @param aFirst
   * @param aSecond
   * @return
   */
  public ObjectDiff<M> setObjects( M aFirst, M aSecond )
  {
    first = aFirst;
    second = aSecond;
    
    return this;
  }
  
  public M getFirst()
  {
    return first;
  }
  
  public ObjectDiff<M> setFirst( M aFirst )
  {
    first = aFirst;
    
    return this;
  }
  
  public M getSecond()
  {
    return second;
  }
  
  public ObjectDiff<M> setSecond( M aSecond )
  {
    second = aSecond;
    
    return this;
  }
  
  /**
   * The locale to use for formatting the texts
   * @param aLocale
   * @return
   */
  public ObjectDiff<M> setLocale( Locale aLocale )
  {
    // A null locale makes String.format apply no localization.
    locale = aLocale;
    
    return this;
  }
  
  public ObjectDiff<M> setPrefix( String aPrefix )
  {
    prefix = aPrefix;
    
    return this;
  }
  
  public ObjectDiff<M> setFirstText( String aFirstText )
  {
    firstText = aFirstText;
    
    return this;
  }
  
  public ObjectDiff<M> setSecondText( String aSecondText )
  {
    secondText = aSecondText;
    
    return this;
  }
  
  public ObjectDiff<M> setSuffix( String aSuffix )
  {
    suffix = aSuffix;
    
    return this;
  }
  
  /**
   * The delimiter to use for concatinating the resulting strings
   * @param aDelim
   * @return
   */
  public ObjectDiff<M> setDelimiter( String aDelim )
  {
    delimiter = aDelim;
    
    return this;
  }
  
  /**
   * Set the patterns to use for texts.
   * @param aFirstText
   * @param aSecondText
   * @return
   */
  public ObjectDiff<M> setText( String aFirstText, String aSecondText )
  {
    firstText = aFirstText;
    secondText = aSecondText;
    
    return this;
  }
  
  /**
   * Set the patterns to use for texts.
   * @param aPrefix
   * @param aFirstText
   * @param aSecondText
   * @return
   */
  public ObjectDiff<M> setText( String aPrefix, String aFirstText, String aSecondText )
  {
    prefix = aPrefix;
    firstText = aFirstText;
    secondText = aSecondText;
    
    return this;
  }
  
  /**
   * Set the patterns to use for texts.
   * @param aPrefix
   * @param aFirstText
   * @param aSecondText
   * @param aSuffix
   * @return
   */
  public ObjectDiff<M> setText( String aPrefix, String aFirstText, String aSecondText, String aSuffix )
  {
    prefix = aPrefix;
    firstText = aFirstText;
    secondText = aSecondText;
    suffix = aSuffix;
    
    return this;
  }
  
  /**
   * A pattern for a HTML tag for highlighting differences
   * @param aHighlight
   * @return
   */
  public ObjectDiff<M> setHighlight( String aHighlight )
  {
    highlight = aHighlight;
    
    return this;
  }
  
  /**
   * Compares the two objects and returns the result.
   * @return the textual description of the differences or <code>null</code> if the result is empty.
   */
  public String diff()
  {
    // firstText is formatted in every branch, even when both values are null. A null pattern makes
    // String.format throw. Example: prefix "Name:", firstText "%s", secondText "(was %s)",
    // highlight "<b>%s</b>", first "B", second "A" gives "Name: <b>B</b> (was A)".
    StringBuffer result = new StringBuffer();
    
    if( prefix != null )
    {
      result.append( prefix );
    }
    
    // Equal values, including two nulls, appear once through firstText. Two nulls print as "null"
    // for %s.
    if( equal() )
    {
      appendDelimiter( result );
      result.append( String.format( locale, firstText, firstNotNull() ) );
    }
    else if( first != null )
    {
      // secondText is used only here, when both are non-null and differ. Only the first value is
      // highlighted.
      if( second != null )
      {
        appendDelimiter( result );
        result.append( highlighted( String.format( locale, firstText, first ) ) );
        appendDelimiter( result );
        result.append( String.format( locale, secondText, second ) );
      }
      else
      {
        // Second is null, so the first is shown highlighted with no second part.
        appendDelimiter( result );
        result.append( highlighted( String.format( locale, firstText, first ) ) );
      }
    }
    else if( second != null )
    {
      // First is null, so the second value goes through firstText, highlighted like a lone first.
      appendDelimiter( result );
      result.append( highlighted( String.format( locale, firstText, second ) ) );
    }
    
    if( suffix != null )
    {
      appendDelimiter( result );
      result.append( suffix );
    }

    // Null only when prefix and suffix are null and the formatted text is empty.
    return result.length() > 0 ? result.toString() : null;
  }
  
  /**
   * Compares the two objects and returns the result.
   * @param aFirstText the pattern used for formatting the first text.
   * @param aSecondText the pattern used for formatting the second text.
   * @return the textual description of the differences or <code>null</code> if the result is empty.
   */
  public String diff( String aFirstText, String aSecondText )
  {
    // The overloads store their texts and locale on the instance, so later diff() calls reuse
    // them. Prefix and suffix that are not passed keep their earlier values.
    setText( aFirstText, aSecondText );
    
    return diff();
  }
  
  /**
   * Compares the two objects and returns the result.
   * @param aPrefix the prefix text. This ca be <code>null</code>.
   * @param aFirstText the pattern used for formatting the first text.
   * @param aSecondText the pattern used for formatting the second text.
   * @return the textual description of the differences or <code>null</code> if the result is empty.
   */
  public String diff( String aPrefix, String aFirstText, String aSecondText )
  {
    setText( aPrefix, aFirstText, aSecondText );
    
    return diff();
  }
  
  /**
   * Compares the two objects and returns the result.
   * @param aPrefix the prefix text. This ca be <code>null</code>.
   * @param aFirstText the pattern used for formatting the first text.
   * @param aSecondText the pattern used for formatting the second text.
   * @param aSuffix the suffix text. This ca be <code>null</code>.
   * @return the textual description of the differences or <code>null</code> if the result is empty.
   */
  public String diff( String aPrefix, String aFirstText, String aSecondText, String aSuffix )
  {
    setText( aPrefix, aFirstText, aSecondText, aSuffix );
    
    return diff();
  }

  /**
   * Compares the two objects and returns the result.
   * @param aLocale the locale to use for formatting the result.
   * @return the textual description of the differences or <code>null</code> if the result is empty.
   */
  public String diff( Locale aLocale )
  {
    setLocale( aLocale );
    
    return diff();
  }
  
  /**
   * Compares the two objects and returns the result.
   * @param aLocale the locale to use for formatting the result.
   * @param aFirstText the pattern to use to produce the text for the first value.
   * @param aSecondText the pattern to use to produce the text for the second value.
   * @return the textual description of the differences or <code>null</code> if the result is empty.
   */
  public String diff( Locale aLocale, String aFirstText, String aSecondText )
  {
    setText( aFirstText, aSecondText );
    
    return diff( aLocale );
  }
  
  /**
   * Compares the two objects and returns the result.
   * @param aLocale the locale to use for formatting the result.
   * @param aPrefix the prefix for the texts.
   * @param aFirstText the pattern to use to produce the text for the first value.
   * @param aSecondText the pattern to use to produce the text for the second value.
   * @return the textual description of the differences or <code>null</code> if the result is empty.
   */
  public String diff( Locale aLocale, String aPrefix, String aFirstText, String aSecondText )
  {
    setText( aPrefix, aFirstText, aSecondText );
    
    return diff( aLocale );
  }
  
  /**
   * Compares the two objects and returns the result.
   * @param aLocale the locale to use for formatting the result.
   * @param aPrefix a prefix. This can be <code>null</code>.
   * @param aFirstText the pattern to use to produce the text for the first value.
   * @param aSecondText the pattern to use to produce the text for the second value.
   * @param aSuffix a suffix. This can be <code>null</code>.
   * @return the textual description of the differences or <code>null</code> if the result is empty.
   */
  public String diff( Locale aLocale, String aPrefix, String aFirstText, String aSecondText, String aSuffix )
  {
    setText( aPrefix, aFirstText, aSecondText, aSuffix );
    
    return diff( aLocale );
  }

  public boolean equal()
  {
    return Objects.equals( first, second );
  }
  
  public boolean notNull()
  {
    return first != null && second != null;
  }
  
  public boolean oneNotNull()
  {
    return first != null || second != null;
  }
  
  public boolean isNull()
  {
    return first == null && second == null;
  }
  
  /**
   * Value shown when both are equal or only one is set. Null only when both are null.
   */
  public M firstNotNull()
  {
    return first != null ? first : second;
  }
  
  public String firstNotNull( String aFormat )
  {
    // Formats with the default locale, not the configured one.
    return String.format( aFormat, firstNotNull() );
  }
  
  protected void appendDelimiter( StringBuffer aBuf )
  {
    // An empty buffer gets no delimiter.
    if( aBuf != null && aBuf.length() > 0 )
    {
      aBuf.append( delimiter );
    }
  }
  
  protected String highlighted( String aText )
  {
    // The highlight pattern is also formatted with the default locale.
    return highlight != null ? String.format( highlight, aText ) : aText;
  }
  
}
