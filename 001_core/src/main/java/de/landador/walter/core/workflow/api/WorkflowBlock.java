/*
 * One step of a workflow, working on the muffin passed to eat.
 */
package de.landador.walter.core.workflow.api;

@FunctionalInterface
public interface WorkflowBlock<M extends WorkflowMuffin> {

  void eat(M muffin) throws WorkflowBlockException;

  default boolean skippable(M muffin) {
    return false;
  }

}
