/*
 * Contract for an event bus that registers and unregisters typed listeners per event class,
 * dispatches events with an optional source, and returns a Future holding the dispatched event.
 */
package de.landador.walter.core.event.api;

import java.util.concurrent.Future;

public interface EventDispatcher {

    <T extends WalterEvent> EventDispatcher registerListener(final Class<T> eventClass, final WalterEventListener<T> listener);

    <T extends WalterEvent> EventDispatcher unregisterListener(final Class<T> eventClass, final WalterEventListener<T> listener);

    Future<WalterEvent> dispatch(final WalterEvent event);

    Future<WalterEvent> dispatch(final WalterEvent event, final Object source);

    boolean hasEventTriggered(final WalterEvent waitForEvent);
}
