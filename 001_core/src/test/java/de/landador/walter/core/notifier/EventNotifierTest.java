/*
 * Checks that EventNotifier sends each notification as a NotificationEvent through the dispatcher
 * with itself as source. It also checks that Notification.isEmpty is true only when the message is
 * null or blank and the progress is -1.
 */
package de.landador.walter.core.notifier;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.landador.walter.core.event.ThreadedEventDispatcher;
import de.landador.walter.core.notifier.api.Notification;
import de.landador.walter.core.notifier.api.NotificationEvent;

import java.util.HashSet;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class EventNotifierTest {

    @Test
    void differentNotificationsBothReachTheListener() throws Exception {
        final ThreadedEventDispatcher dispatcher = new ThreadedEventDispatcher();
        final BlockingQueue<NotificationEvent> received = new LinkedBlockingQueue<>();
        dispatcher.registerListener(NotificationEvent.class, received::add);
        final EventNotifier notifier = new EventNotifier(dispatcher);

        // Two distinct notifications make unequal events, so the dispatcher delivers both instead
        // of dropping the second as a duplicate.
        final Notification first = () -> "first";
        final Notification second = () -> "second";
        // notify returns the notifier, so the two calls chain.
        notifier.notify(first).notify(second);

        final HashSet<Notification> notifications = new HashSet<>();
        for (int i = 0; i < 2; i++) {
            // Delivery happens on another thread, so poll waits up to five seconds; the order of
            // the two events is not fixed, hence the set.
            final NotificationEvent event = received.poll(5, TimeUnit.SECONDS);
            assertSame(notifier, event.getSource());
            notifications.add(event.getNotification());
        }
        assertEquals(new HashSet<>(java.util.Arrays.asList(first, second)), notifications);
        dispatcher.close();
    }

    @Test
    void emptyMeansNoMessageAndNoProgress() {
        // Blank counts like null, and a progress of -1 counts as none; a message or a progress of
        // 0.5 is enough to make the notification non-empty.
        assertTrue(notification(null, -1D).isEmpty());
        assertTrue(notification("  ", -1D).isEmpty());
        assertFalse(notification(null, 0.5D).isEmpty());
        assertFalse(notification("  ", 0.5D).isEmpty());
        assertFalse(notification("done", -1D).isEmpty());
    }

    private static Notification notification(final String message, final double progress) {
        return new Notification() {
            @Override
            public String getMessage() {
                return message;
            }

            @Override
            public double getProgress() {
                return progress;
            }
        };
    }
}
