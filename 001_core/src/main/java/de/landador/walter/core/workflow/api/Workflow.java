/*
 * Contract an engine drives: the block list and muffin for a run, plus hooks whose defaults never
 * skip, never retry, and do nothing on success or cancellation.
 */
package de.landador.walter.core.workflow.api;

import java.util.List;

public interface Workflow<M extends WorkflowMuffin> {

  List<WorkflowBlock<M>> getBlocks();

  M getWorkflowMuffin();

  AbstractWorkflow<M> setWorkflowBlockProvider(WorkflowBlockProvider workflowBlockProvider);

  default boolean skippable() {
    return false;
  }

  default boolean retry(Throwable throwable, WorkflowBlock<M> block) {
    return false;
  }

  default void successful() {
  }

  default void cancel() {
  }

}
