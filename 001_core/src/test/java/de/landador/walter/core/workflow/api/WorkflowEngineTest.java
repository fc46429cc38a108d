/*
 * Checks the default WorkflowEngine.execute. It creates the workflow's blocks from their classes,
 * feeds the workflow's muffin to each block in order, and passes over blocks that call themselves
 * skippable. At the end it calls successful and returns the workflow. A failing block makes it
 * call cancel and throw WorkflowEngineException unless the workflow asks to retry, and a skippable
 * workflow or an interrupted thread gives null.
 */
package de.landador.walter.core.workflow.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class WorkflowEngineTest {

    /**
     * Shared state that the blocks write into, so the order in which they ran can be checked.
     */
    static class Muffin implements WorkflowMuffin {
        final List<String> eaten = new ArrayList<>();
    }

    public static class First implements WorkflowBlock<Muffin> {
        @Override
        public void eat(Muffin muffin) {
            muffin.eaten.add("first");
        }
    }

    public static class Skipped implements WorkflowBlock<Muffin> {
        @Override
        public void eat(Muffin muffin) {
            muffin.eaten.add("skipped");
        }

        @Override
        public boolean skippable(Muffin muffin) {
            return true;
        }
    }

    public static class Second implements WorkflowBlock<Muffin> {
        @Override
        public void eat(Muffin muffin) {
            muffin.eaten.add("second");
        }
    }

    /**
     * Throws from eat, to drive the cancel and retry paths.
     */
    public static class Failing implements WorkflowBlock<Muffin> {
        @Override
        public void eat(Muffin muffin) throws WorkflowBlockException {
            throw new WorkflowBlockException("broken");
        }
    }

    /**
     * Has only a one-argument constructor, so reflection cannot create it and getBlocks leaves it
     * out.
     */
    public static class NeedsArgument implements WorkflowBlock<Muffin> {
        public NeedsArgument(String argument) {
        }

        @Override
        public void eat(Muffin muffin) {
        }
    }

    /**
     * Flags set by the tests steer skipping and retrying, and flags set by the engine's callbacks
     * record how the run ended.
     */
    static class TestWorkflow extends AbstractWorkflow<Muffin> {
        final Muffin muffin = new Muffin();
        boolean skip;
        boolean retry;
        boolean cancelled;
        boolean succeeded;

        @Override
        public boolean skippable() {
            return skip;
        }

        @Override
        public boolean retry(Throwable throwable, WorkflowBlock<Muffin> block) {
            return retry;
        }

        @Override
        public Muffin getWorkflowMuffin() {
            return muffin;
        }

        @Override
        public void successful() {
            succeeded = true;
        }

        @Override
        public void cancel() {
            cancelled = true;
        }
    }

    /**
     * An empty anonymous implementation, so execute runs as the engine defines it.
     */
    private final WorkflowEngine engine = new WorkflowEngine() {
    };

    @Test
    void runsBlocksInOrderAndSkipsSkippableBlocks() throws Exception {
        final TestWorkflow workflow = new TestWorkflow();
        workflow.addBlock(First.class);
        workflow.addBlock(Skipped.class);
        workflow.addBlock(Second.class);

        assertSame(workflow, engine.execute(workflow));
        // Skipped's eat never ran, so only first and second are recorded.
        assertEquals(Arrays.asList("first", "second"), workflow.muffin.eaten);
        assertTrue(workflow.succeeded);
    }

    @Test
    void failingBlockCancelsAndThrows() {
        final TestWorkflow workflow = new TestWorkflow();
        workflow.addBlock(Failing.class);
        workflow.addBlock(First.class);

        final WorkflowEngineException ex = assertThrows(WorkflowEngineException.class, () -> engine.execute(workflow));
        // The block's exception is the cause; First never ran, so the failure stopped the run.
        assertTrue(ex.getCause() instanceof WorkflowBlockException);
        assertTrue(workflow.cancelled);
        assertFalse(workflow.succeeded);
        assertTrue(workflow.muffin.eaten.isEmpty());
    }

    @Test
    void retryMovesOnAndASkippableWorkflowIsNotRun() throws Exception {
        final TestWorkflow retrying = new TestWorkflow();
        // With retry true, the failure of Failing is passed over, and the run goes on to First and
        // returns the workflow.
        retrying.retry = true;
        retrying.addBlock(Failing.class);
        retrying.addBlock(First.class);
        assertSame(retrying, engine.execute(retrying));
        assertEquals(Arrays.asList("first"), retrying.muffin.eaten);

        final TestWorkflow skipped = new TestWorkflow();
        skipped.skip = true;
        skipped.addBlock(First.class);
        // A skippable workflow gives null, and none of its blocks runs.
        assertNull(engine.execute(skipped));
        assertTrue(skipped.muffin.eaten.isEmpty());

        // A null workflow is rejected with the checked exception.
        assertThrows(WorkflowEngineException.class, () -> engine.execute(null));
    }

    @Test
    void blocksComeFromTheProviderOrByReflection() {
        final TestWorkflow workflow = new TestWorkflow();
        workflow.addBlock(First.class);
        workflow.addBlock(Second.class);
        workflow.addBlock(NeedsArgument.class);
        final WorkflowBlock<WorkflowMuffin> provided = muffin -> {
        };
        // The provider supplies the block for First and returns null for every other class,
        // leaving those to be created by reflection.
        workflow.setWorkflowBlockProvider(blockClass -> blockClass == First.class ? provided : null);

        final List<WorkflowBlock<Muffin>> blocks = workflow.getBlocks();
        // Three classes give two blocks: the provided one, and Second by reflection; NeedsArgument
        // could not be created and is left out.
        assertEquals(2, blocks.size());
        assertSame(provided, blocks.get(0));
        assertTrue(blocks.get(1) instanceof Second);
    }

    @Test
    void interruptCancelsWithoutSuccess() throws Exception {
        final TestWorkflow workflow = new TestWorkflow();
        workflow.addBlock(First.class);

        // The interrupt flag is set before execute, so the run is cancelled before any block eats.
        Thread.currentThread().interrupt();
        try {
            assertNull(engine.execute(workflow));
        } finally {
            // Thread.interrupted clears the flag, so it does not leak into later tests on this
            // thread.
            Thread.interrupted();
        }
        assertTrue(workflow.cancelled);
        assertFalse(workflow.succeeded);
        assertTrue(workflow.muffin.eaten.isEmpty());
    }
}
