package de.landador.walter.misc.diff;

public class DoubleDiff extends ObjectDiff<Double>
{
  public DoubleDiff( Double aFirst, Double aSecond )
  {
    super( aFirst, aSecond );
  }

  /**
   * Null on either side counts as equal. Otherwise strict: 1.0 vs 1.05 with delta 0.1 gives true.
   */
  public boolean equal( double aDelta )
  {
    boolean result = true;

    if( first != null && second != null && !first.equals( second ) )
    {
      result = Math.abs( first.doubleValue() - second.doubleValue() ) < aDelta;
    }

    return result;
  }

}
