/*
 * Event asking for one or more workflows to be executed, carrying them in a stack and an async
 * flag that only doAsync sets.
 */
package de.landador.walter.core.workflow.api;

import de.landador.walter.core.event.api.AbstractWalterEvent;
import de.landador.walter.core.workflow.WorkflowStack;

import java.util.Objects;

public class WorkflowExecuteEvent extends AbstractWalterEvent {

  /**
   * A new stack is created for each event and filled by the constructors, so the caller's stack
   * object is not the one held.
   */
  private final WorkflowStack workflowStack = new WorkflowStack();
  private boolean async = false;

  public WorkflowExecuteEvent(WorkflowStack workflows) {
    this.workflowStack.addAll(workflows);
  }

  public WorkflowExecuteEvent(Class<? extends Workflow<?>> workflowClass) {
    this.workflowStack.add(workflowClass);
  }

  public WorkflowExecuteEvent doAsync() {
    this.async = true;
    return this;
  }

  public boolean isAsync() {
    return this.async;
  }

  public WorkflowStack getWorkflowStack() {
    return workflowStack;
  }

  @Override
  public String toString() {
    return String.format("WorkflowExecuteEvent(%s)", workflowStack.toString());
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    WorkflowExecuteEvent that = (WorkflowExecuteEvent) o;
    // Equality rests on the superclass state and the stack; the async flag takes no part in equals
    // or hashCode.
    return Objects.equals(getWorkflowStack(), that.getWorkflowStack());
  }

  @Override
  public int hashCode() {
    return Objects.hash(super.hashCode(), getWorkflowStack());
  }

}
