/*
 * Narrows AutoCloseable.close to throw no checked exception, sparing callers catch blocks.
 */
package de.landador.walter.misc.api;

public interface Closeable extends AutoCloseable
{
  @Override
  public void close();
  
}
