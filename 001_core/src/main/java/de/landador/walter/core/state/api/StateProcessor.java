/*
 * State lookup contract in which implementations map a state class to a computation. The default
 * match methods compare the given states by equals against the current state of each state's
 * runtime class.
 */
package de.landador.walter.core.state.api;

import java.util.Objects;
import java.util.stream.Stream;

public interface StateProcessor
{

    <T extends State> StateProcessor register( final Class<T> stateClass, final ComputableState<T> computableState );

    <T extends State> T currentState( final Class<T> stateClass );

    default boolean match( final State state )
    {
        if ( state == null )
        {
            return false;
        }

        // The lookup uses state.getClass(), so the state must be registered under its exact
        // runtime class, and a null current state never equals a non-null state.
        return Objects.equals( state, this.currentState( state.getClass() ) );
    }

    /**
     * For an empty array, matchAll and matchNone are true and matchAny is false, and a null
     * element throws on getClass.
     */
    default boolean matchAll( final State... states )
    {
        return Stream.of( states ).allMatch( s -> Objects.equals( s, this.currentState( s.getClass() ) ) );
    }

    default boolean matchAny( final State... states )
    {
        return Stream.of( states ).anyMatch( s -> Objects.equals( s, this.currentState( s.getClass() ) ) );
    }

    default boolean matchNone( final State... states )
    {
        return Stream.of( states ).noneMatch( s -> Objects.equals( s, this.currentState( s.getClass() ) ) );
    }
}
