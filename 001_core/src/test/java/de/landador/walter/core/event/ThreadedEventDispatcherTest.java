/*
 * Checks that ThreadedEventDispatcher delivers an event to the listeners registered for its class
 * and returns a future yielding that event. It also checks that an event equal to one already
 * dispatched is dropped, and that listeners can be removed, even by themselves during delivery.
 * The last test covers AbstractWalterEvent.sameTimestamp.
 */
package de.landador.walter.core.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.landador.walter.core.event.api.AbstractWalterEvent;
import de.landador.walter.core.event.api.WalterEventListener;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;

class ThreadedEventDispatcherTest {

    /**
     * Ping and Pong carry no content, so every Ping equals every other Ping, and likewise for
     * Pong.
     */
    static class Ping extends AbstractWalterEvent {
    }

    static class Pong extends AbstractWalterEvent {
    }

    @Test
    void dispatchesToListenersAndDiscardsAnEqualEvent() throws Exception {
        final ThreadedEventDispatcher dispatcher = new ThreadedEventDispatcher();
        final List<Object> received = new CopyOnWriteArrayList<>();
        dispatcher.registerListener(Ping.class, received::add);

        final Ping ping = new Ping();
        // get waits for delivery, so received and the source can be checked right after.
        assertSame(ping, dispatcher.dispatch(ping, "sender").get());
        assertEquals(Collections.singletonList(ping), received);
        assertEquals("sender", ping.getSource());

        assertTrue(dispatcher.hasEventTriggered(new Ping()));
        // A new Ping equals the one already dispatched, so it is discarded and dispatch returns
        // null instead of a future.
        assertNull(dispatcher.dispatch(new Ping()));
        // No listener has ever been registered for Pong, and dispatch returns null here as well.
        assertNull(dispatcher.dispatch(new Pong()));

        final WalterEventListener<Pong> pongListener = received::add;
        // registerListener returns the dispatcher, so the same listener is removed in one chain;
        // the later Pong reaches no one and received keeps its single Ping.
        dispatcher.registerListener(Pong.class, pongListener).unregisterListener(Pong.class, pongListener);
        dispatcher.dispatch(new Pong()).get();
        assertEquals(1, received.size());
        dispatcher.close();
    }

    @Test
    void aListenerUnregisteringItselfLetsTheOthersRun() throws Exception {
        final ThreadedEventDispatcher dispatcher = new ThreadedEventDispatcher();
        final List<Object> received = new CopyOnWriteArrayList<>();
        dispatcher.registerListener(Ping.class, new WalterEventListener<Ping>() {
            @Override
            public void listen(final Ping event) {
                // The listener removes itself while the Ping is being delivered; the second
                // listener must still receive that Ping.
                dispatcher.unregisterListener(Ping.class, this);
            }
        });
        dispatcher.registerListener(Ping.class, received::add);

        final Ping ping = new Ping();
        assertSame(ping, dispatcher.dispatch(ping).get());
        assertEquals(Collections.singletonList(ping), received);
        dispatcher.close();
    }

    @Test
    void sameTimestampMeansLessThanASecondApart() {
        final Ping ping = new Ping();
        assertTrue(ping.sameTimestamp(ping.getTimestamp()));
        // 999 ms later still counts as the same timestamp; a full second later does not, and null
        // never matches.
        assertTrue(ping.sameTimestamp(ping.getTimestamp().plusNanos(999_000_000L)));
        assertFalse(ping.sameTimestamp(ping.getTimestamp().plusSeconds(1L)));
        assertFalse(ping.sameTimestamp(null));
    }
}
