/*
 * Checks that WorkflowThreadBlocker holds the calling thread until another thread proceeds or
 * cancels, and records which of the two happened. It also checks that the wait fails with a
 * WorkflowBlockException on timeout or on interruption.
 */
package de.landador.walter.core.workflow;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.landador.walter.core.workflow.api.WorkflowBlockException;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class WorkflowThreadBlockerTest {

    @Test
    void proceedOrCancelFromAnotherThreadReleasesTheWait() throws Exception {
        final ScheduledExecutorService other = Executors.newSingleThreadScheduledExecutor();
        final WorkflowThreadBlocker blocker = new WorkflowThreadBlocker("test");

        // proceed is called from the other thread after 100 ms, releasing the wait before its
        // limit and leaving it not cancelled.
        other.schedule(blocker::proceed, 100, TimeUnit.MILLISECONDS);
        blocker.stopAndWait(10);
        assertFalse(blocker.hasCancelled());

        other.schedule(blocker::cancel, 100, TimeUnit.MILLISECONDS);
        // The wait without a limit is released by cancel, which hasCancelled then reports.
        blocker.stopAndWait();
        assertTrue(blocker.hasCancelled());
        other.shutdown();
    }

    @Test
    void timeoutAndInterruptFailTheWait() {
        final WorkflowThreadBlocker blocker = new WorkflowThreadBlocker("test");

        // Nothing releases the blocker, so the limited wait times out, and the message names the
        // blocker.
        final WorkflowBlockException timeout = assertThrows(WorkflowBlockException.class, () -> blocker.stopAndWait(1));
        assertEquals("WorkflowBlock [test] timeouts during waiting", timeout.getMessage());

        // With the interrupt flag already set, the wait fails as interrupted rather than as a
        // timeout.
        Thread.currentThread().interrupt();
        final WorkflowBlockException interrupt = assertThrows(WorkflowBlockException.class, () -> blocker.stopAndWait(1));
        assertEquals("WorkflowBlock [test] was interrupted", interrupt.getMessage());
    }
}
