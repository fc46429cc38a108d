/*
 * Delivers events asynchronously to listeners registered for the event's exact runtime class, one
 * pooled task per dispatch, calling listeners in registration order. A queue of recently delivered
 * events, compared with equals, lets dispatch drop an event equal to one already delivered. close
 * clears listeners and that memory and stops the pool from taking new tasks.
 */
package de.landador.walter.core.event;

import de.landador.walter.core.event.api.EventDispatcher;
import de.landador.walter.core.event.api.WalterEvent;
import de.landador.walter.core.event.api.WalterEventListener;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ThreadedEventDispatcher implements EventDispatcher, AutoCloseable {
    private static final Logger log = LogManager.getLogger(ThreadedEventDispatcher.class);
    private static final int REMEMBER_BUFFER = 100;

    private final ExecutorService executorService;
    private Map<Class<? extends WalterEvent>, List<WalterEventListener>> listenerMap = new ConcurrentHashMap<>();
    private Queue<WalterEvent> latestEvents = new ConcurrentLinkedQueue<>();

    public ThreadedEventDispatcher() {
        // Five pool threads by default, so up to five dispatches run at once.
        this(5);
    }

    public ThreadedEventDispatcher(final int parallelEvents) {
        this.executorService = Executors.newFixedThreadPool(parallelEvents);
    }

    @Override
    public void close() {
        this.listenerMap.clear();
        this.latestEvents.clear();
        executorService.shutdown();
    }

    @Override
    public <T extends WalterEvent> EventDispatcher registerListener(final Class<T> eventClass, final WalterEventListener<T> listener) {
        // Copy-on-write lists let a running dispatch keep iterating its snapshot while listeners
        // are added or removed.
        this.listenerMap
                .computeIfAbsent(eventClass, k-> new CopyOnWriteArrayList<>() )
                .add(listener);

        return this;
    }

    @Override
    public <T extends WalterEvent> EventDispatcher unregisterListener(final Class<T> eventClass, final WalterEventListener<T> listener) {
        if (this.listenerMap.containsKey(eventClass)) {
            this.listenerMap.get(eventClass).remove(listener);
        }
        return this;
    }

    @Override
    public Future<WalterEvent> dispatch(final WalterEvent event) {
        return this.dispatch(event, null);
    }

    @Override
    public Future<WalterEvent> dispatch(final WalterEvent event, final Object source) {
        // A null event, a class without listeners or a remembered duplicate returns null instead
        // of a Future.
        if (event == null) {
            return null;
        }

        if (!this.listenerMap.containsKey(event.getClass())) {
            log.debug("Event class {} from {} has no registered listeners", event.getClass(), source);
            return null;
        }

        // A source already on the event is kept; source only fills an empty one.
        if (event.getSource() == null ) {
            event.setSource(source);
        }

        // Events are remembered only after their listeners finish, so an equal event dispatched
        // while the first still runs is not dropped.
        if( this.hasEventTriggered(event) ){
            log.debug("Event {} from {} discarded", event, source);
            return null;
        }

        return this.executorService.submit(() -> {
            // Drops the oldest remembered event before adding this one, keeping the queue near
            // REMEMBER_BUFFER.
            if( this.latestEvents.size() >= REMEMBER_BUFFER ) {
                this.latestEvents.poll();
            }
            this.listenerMap.getOrDefault(event.getClass(), Collections.emptyList())
                    .forEach(listener -> {
                        try {
                            listener.listen(event);
                        } catch ( Exception e ) {
                            log.error("Listener {} threw exception", listener.getClass().getSimpleName(), e);
                        }
                    });
            this.latestEvents.offer(event);
            log.debug("Event class {} dispatched", event);
            return event;
        });

    }

    @Override
    public boolean hasEventTriggered(final WalterEvent event) {
        return this.latestEvents.contains(event);
    }

}
