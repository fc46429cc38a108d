/*
 * Ordered list of workflow classes, built by chaining stack calls and turned into a
 * WorkflowExecuteEvent that carries the list. Like any ArrayList, it keeps insertion order, so
 * stack allows the same class twice while stackIfAbsent skips a class already present.
 */
package de.landador.walter.core.workflow;

import de.landador.walter.core.workflow.api.Workflow;
import de.landador.walter.core.workflow.api.WorkflowExecuteEvent;
import de.landador.walter.core.workflow.api.WorkflowMuffin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.stream.Collectors;

public class WorkflowStack extends ArrayList<Class<? extends Workflow<? extends WorkflowMuffin>>>
{

    public WorkflowStack()
    {
        super();
    }

    public WorkflowStack( final Collection<? extends Class<? extends Workflow<? extends WorkflowMuffin>>> c )
    {
        super( c );
    }

    public static WorkflowStack startWith( final Class<? extends Workflow<? extends WorkflowMuffin>> workflowClass )
    {
        final WorkflowStack stack = new WorkflowStack();
        // This goes through stack, so the first entry is added the same way as any later one.
        stack.stack( workflowClass );
        return stack;
    }

    public WorkflowStack stack( final Class<? extends Workflow<? extends WorkflowMuffin>> workflowClass )
    {
        super.add( workflowClass );
        return this;
    }

    public WorkflowStack stackIfAbsent( final Class<? extends Workflow<? extends WorkflowMuffin>> workflowClass )
    {
        // contains is a linear scan that compares Class objects by equals, so each call costs time
        // in proportion to the list length.
        if ( !super.contains( workflowClass ) )
        {
            super.add( workflowClass );
        }
        return this;
    }

    public WorkflowExecuteEvent createEvent()
    {
        // The event is built from this list as it stands at the call, so the classes should be
        // stacked before this is called.
        return new WorkflowExecuteEvent( this );
    }

    @Override
    public String toString()
    {
        // For example, stacking classes A then B prints "WorkflowStack[A, B]", and an empty stack
        // prints "WorkflowStack[]".
        return String.format( "WorkflowStack[%s]",
            this.stream().map( Class::getSimpleName ).collect( Collectors.joining( ", " ) ) );
    }
}
