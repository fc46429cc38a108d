/*
 * Declares stop, proceed and cancel operations; waiting can fail with a block exception.
 */
package de.landador.walter.core.workflow.api;

public interface WorkflowBlocker {

  boolean hasCancelled();

  void proceed();

  void cancel();

  void stopAndWait(long timeoutSeconds) throws WorkflowBlockException;

  /**
   * Passes a timeout of 0 seconds.
   */
  default void stopAndWait() throws WorkflowBlockException {
    stopAndWait(0);
  }

}
