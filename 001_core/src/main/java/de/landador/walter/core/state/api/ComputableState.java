/*
 * Function that produces a current State value on each call.
 */
package de.landador.walter.core.state.api;

@FunctionalInterface
public interface ComputableState<T extends State>
{

    T compute();
}
