/*
 * Lets an implementor receive an Environment and hand it back.
 */
package de.landador.walter.misc.api;

import de.landador.walter.misc.Environment;

public interface EnvironmentAware
{
  public Environment getEnvironment();

  public void setEnvironment( Environment aEnvironment );
  
}
