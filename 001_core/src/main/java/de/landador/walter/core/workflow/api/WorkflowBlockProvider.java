/*
 * Supplies block instances by class; a null result makes the workflow build one reflectively.
 */
package de.landador.walter.core.workflow.api;

@FunctionalInterface
public interface WorkflowBlockProvider {

  WorkflowBlock<WorkflowMuffin> get(Class<? extends WorkflowBlock<? extends WorkflowMuffin>> workflowBlockClass);

}
