package de.landador.walter.misc.diff;

public class DoubleDiff extends ObjectDiff<Double>
{
  public DoubleDiff( Double aFirst, Double aSecond )
  {
    super( aFirst, aSecond );
  }

  /**
   * Two nulls are equal and one null is unequal, as in ObjectDiff.equal. Two values are equal
   * within the delta: 1.0 vs 1.05 with delta 0.1 gives true.
   */
  public boolean equal( double aDelta )
  {
    boolean result = equal( first, second );

    if( first != null && second != null && !first.equals( second ) )
    {
      result = Math.abs( first.doubleValue() - second.doubleValue() ) < aDelta;
    }

    return result;
  }

}
