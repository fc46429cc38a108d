package de.landador.walter.core.workflow.api;

/**
 * Checked failure of WorkflowEngine.execute, with the failed block's exception as cause.
 */
public class WorkflowEngineException extends Exception {

  public WorkflowEngineException(String message) {
    super(message);
  }

  public WorkflowEngineException(String message, Throwable cause) {
    super(message, cause);
  }

}
