package de.landador.walter.core.state.api;

/**
 * States are matched by equals() against the computed current state.
 */
public interface State
{
    // marker interface
}
