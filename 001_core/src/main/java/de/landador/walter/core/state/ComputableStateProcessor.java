/*
 * Keeps one ComputableState per state class in a HashMap and runs that computation anew each time
 * a current state is asked for, so no result is cached. Classes with no registered computation
 * yield null.
 */
package de.landador.walter.core.state;

import de.landador.walter.core.state.api.ComputableState;
import de.landador.walter.core.state.api.State;
import de.landador.walter.core.state.api.StateProcessor;

import java.util.HashMap;
import java.util.Map;

public class ComputableStateProcessor implements StateProcessor
{

    private final Map<Class<? extends State>, ComputableState<? extends State>> computableStateMap = new HashMap<>();

    @Override
    public <T extends State> StateProcessor register( final Class<T> stateClass, final ComputableState<T> computableState )
    {
        // Registering a class again replaces its earlier computation.
        this.computableStateMap.put( stateClass, computableState );
        return this;
    }

    @Override
    @SuppressWarnings( "unchecked" )
    public <T extends State> T currentState( final Class<T> stateClass )
    {
        // The lookup uses the exact Class key, so a computation registered under a supertype is
        // not found when a subtype is asked for.
        final ComputableState<? extends State> computableState = this.computableStateMap.get( stateClass );
        if ( computableState != null )
        {
            // The cast holds as long as entries come only through register, which ties each class
            // key to a computation of the same type.
            return ( T ) computableState.compute();
        }
        return null;
    }
}
