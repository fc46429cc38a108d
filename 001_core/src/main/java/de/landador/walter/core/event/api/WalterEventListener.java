/*
 * Callback that receives dispatched events of one WalterEvent subtype.
 */
package de.landador.walter.core.event.api;

@FunctionalInterface
public interface WalterEventListener<T extends WalterEvent>
{

    void listen( final T event );
}
