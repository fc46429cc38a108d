/*
 * Runs a workflow's blocks in order on its single muffin, returning the workflow on success and
 * null when it is skipped or interrupted.
 */
package de.landador.walter.core.workflow.api;

public interface WorkflowEngine {

  default <M extends WorkflowMuffin> Workflow<M> execute(Workflow<M> workflow) throws WorkflowEngineException {
    if (workflow == null) {
      throw new WorkflowEngineException("Workflow is null");
    }
    if (workflow.skippable()) {
      return null;
    }

    M workflowMuffin = workflow.getWorkflowMuffin();
    // getBlocks is called once per run, so the blocks for this run are fixed here.
    for (WorkflowBlock<M> workflowBlock : workflow.getBlocks()) {
      try {
        // injectTo runs before the interrupt check so implementations can prepare each block; the
        // default returns it unchanged.
        injectTo(workflowBlock);
        // On interrupt the workflow is cancelled and, like a skipped one, returns null.
        if (!Thread.currentThread().isInterrupted()) {
          if (workflowBlock.skippable(workflowMuffin)) {
            continue;
          }

          workflowBlock.eat(workflowMuffin);
        } else {
          workflow.cancel();
          return null;
        }
      } catch (Exception exception) {
        // If retry returns true, the loop moves on to the next block without running this one
        // again.
        if (!workflow.retry(exception, workflowBlock)) {
          workflow.cancel();
          throw new WorkflowEngineException(String.format("Workflow block [%s] in workflow [%s] failed to execute.", workflowBlock.getClass().getSimpleName(), workflow.getClass().getSimpleName()), exception);
        }
        continue;
      }
    }
    workflow.successful();
    return workflow;
  }

  default <M extends WorkflowMuffin> WorkflowBlock<M> injectTo(WorkflowBlock<M> workflowBlock) {
    return workflowBlock;
  }

}
