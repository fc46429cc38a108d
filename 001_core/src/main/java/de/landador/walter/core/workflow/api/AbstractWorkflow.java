/*
 * Base for workflows that keep an ordered list of block classes and turn it into block instances
 * on demand. On each getBlocks call, the configured provider is asked for each class. When no
 * provider is set, or it returns null, the block is built through its public no-argument
 * constructor instead. Blocks that cannot be built are logged and dropped, so the returned list
 * can be shorter than the list of registered classes.
 */
package de.landador.walter.core.workflow.api;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class AbstractWorkflow<M extends WorkflowMuffin> implements Workflow<M> {

  /**
   * Classes are kept in registration order, and duplicates stay, each yielding its own block.
   */
  private final List<Class<? extends WorkflowBlock<? extends WorkflowMuffin>>> blocks = new ArrayList<>();
  private WorkflowBlockProvider workflowBlockProvider;

  public void addBlock(Class<? extends WorkflowBlock<? extends WorkflowMuffin>> workflowBlockClass) {
    blocks.add(workflowBlockClass);
  }

  @Override
  public List<WorkflowBlock<M>> getBlocks() {
    // Instances are not cached, so every call may produce new block objects.
    return blocks.stream()
        .map(workflowClass -> Optional
            .ofNullable(workflowBlockProvider)
            .map(provider -> provider.get(workflowClass))
            .orElseGet(() -> createWorkflowBlock(workflowClass))
        )
        .filter(Objects::nonNull)
        .map(workflowBlock -> (WorkflowBlock<M>) workflowBlock)
        .collect(Collectors.toList());
  }

  @Override
  public AbstractWorkflow<M> setWorkflowBlockProvider(WorkflowBlockProvider workflowBlockProvider) {
    this.workflowBlockProvider = workflowBlockProvider;
    return this;
  }

  @SuppressWarnings({"unchecked"})
  private WorkflowBlock<WorkflowMuffin> createWorkflowBlock(Class<? extends WorkflowBlock<?>> workflowBlockClass) {
    try {
      return (WorkflowBlock<WorkflowMuffin>) workflowBlockClass.getConstructor().newInstance();
    } catch (IllegalAccessException | InstantiationException | NoSuchMethodException | InvocationTargetException | LinkageError e) {
      log.error(e.getMessage(), e);
    }
    return null;
  }

  private static final Logger log = LogManager.getLogger(AbstractWorkflow.class);

}
