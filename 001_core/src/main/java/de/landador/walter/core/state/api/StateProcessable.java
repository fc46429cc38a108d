/*
 * Mixin that gives a class state queries through its StateProcessor. Each default method forwards
 * to the processor and falls back to null or false when none is set.
 */
package de.landador.walter.core.state.api;

public interface StateProcessable
{

    StateProcessor getStateProcessor();

    default <T extends State> T processState( final Class<T> stateClass )
    {
        // Without a processor no state is known, so null is returned.
        if ( this.getStateProcessor() == null )
        {
            return null;
        }

        // This returns null when the processor has no computation registered for stateClass.
        return this.getStateProcessor().currentState( stateClass );
    }

    default boolean matchState( final State state )
    {
        if ( this.getStateProcessor() == null )
        {
            return false;
        }

        return this.getStateProcessor().match( state );
    }

    /**
     * An empty states array reaches matchAll, which is true for no states.
     */
    default boolean matchAllStates( final State... states )
    {
        if ( this.getStateProcessor() == null )
        {
            return false;
        }

        return this.getStateProcessor().matchAll( states );
    }

    default boolean matchAnyState( final State... states )
    {
        if ( this.getStateProcessor() == null )
        {
            return false;
        }

        return this.getStateProcessor().matchAny( states );

    }

    /**
     * A missing processor gives false here as well, the same fallback as the other match methods.
     */
    default boolean matchNoneState( final State... states )
    {
        if ( this.getStateProcessor() == null )
        {
            return false;
        }

        return this.getStateProcessor().matchNone( states );
    }
}
