/*
 * Checked exception that a block throws from eat, or a blocker from stopAndWait, to report
 * failure.
 */
package de.landador.walter.core.workflow.api;

public class WorkflowBlockException extends Exception {

  public WorkflowBlockException() {
  }

  public WorkflowBlockException(String message) {
    super(message);
  }

  public WorkflowBlockException(String message, Throwable cause) {
    super(message, cause);
  }

}
