/*
 * Checks that WorkflowStack collects workflow classes in order, that the event it creates equals
 * one built from the stack directly, and that this event reaches a dispatcher listener.
 */
package de.landador.walter.core.workflow;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.landador.walter.core.event.ThreadedEventDispatcher;
import de.landador.walter.core.workflow.api.AbstractWorkflow;
import de.landador.walter.core.workflow.api.WorkflowExecuteEvent;
import de.landador.walter.core.workflow.api.WorkflowMuffin;

import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class WorkflowStackTest {

    /**
     * A workflow with no muffin; Save extends it, so the stack can hold two different classes.
     */
    static class Load extends AbstractWorkflow<WorkflowMuffin> {
        @Override
        public WorkflowMuffin getWorkflowMuffin() {
            return null;
        }
    }

    static class Save extends Load {
    }

    @Test
    void stacksWorkflowsAndAnnouncesThemThroughTheDispatcher() throws Exception {
        // stack appends even a class already present, giving Load twice, while stackIfAbsent does
        // not add Save a second time.
        final WorkflowStack stack = WorkflowStack.startWith(Load.class).stack(Save.class).stack(Load.class).stackIfAbsent(Save.class);
        assertEquals(Arrays.asList(Load.class, Save.class, Load.class), stack);
        // toString lists the simple class names in stack order.
        assertEquals("WorkflowStack[Load, Save, Load]", stack.toString());

        final WorkflowExecuteEvent event = stack.createEvent();
        final WorkflowExecuteEvent async = new WorkflowExecuteEvent(stack).doAsync();
        assertTrue(async.isAsync());
        // doAsync sets the flag, yet that event still equals the one from createEvent and has the
        // same hash code; an event for Load alone differs.
        assertEquals(async, event);
        assertEquals(async.hashCode(), event.hashCode());
        assertNotEquals(new WorkflowExecuteEvent(Load.class), event);

        final ThreadedEventDispatcher dispatcher = new ThreadedEventDispatcher();
        final BlockingQueue<WorkflowExecuteEvent> received = new LinkedBlockingQueue<>();
        dispatcher.registerListener(WorkflowExecuteEvent.class, received::add);
        // The listener runs on another thread, so the test polls up to five seconds for the very
        // same event.
        dispatcher.dispatch(event);
        assertSame(event, received.poll(5, TimeUnit.SECONDS));
        dispatcher.close();
    }
}
