/*
 * Looks up a workflow instance for a given workflow class.
 */
package de.landador.walter.core.workflow.api;

public interface WorkflowProvider {

  Workflow<? extends Workflow<? extends WorkflowMuffin>> get(Class<? extends Workflow<? extends WorkflowMuffin>> workflowClass);

}
