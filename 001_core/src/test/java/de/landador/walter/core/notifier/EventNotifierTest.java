package de.landador.walter.core.notifier;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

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

        final Notification first = () -> "first";
        final Notification second = () -> "second";
        notifier.notify(first).notify(second);

        final HashSet<Notification> notifications = new HashSet<>();
        for (int i = 0; i < 2; i++) {
            final NotificationEvent event = received.poll(5, TimeUnit.SECONDS);
            assertSame(notifier, event.getSource());
            notifications.add(event.getNotification());
        }
        assertEquals(new HashSet<>(java.util.Arrays.asList(first, second)), notifications);
        dispatcher.close();
    }
}
