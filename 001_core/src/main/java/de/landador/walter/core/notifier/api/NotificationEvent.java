package de.landador.walter.core.notifier.api;

import de.landador.walter.core.event.api.AbstractWalterEvent;

import java.util.Objects;

/**
 * Carries a notification to listeners. The notification takes part in equality, so a different
 * notification is not discarded as a duplicate.
 */
public class NotificationEvent extends AbstractWalterEvent
{

    private final Notification notification;

    public NotificationEvent( final Notification notification )
    {
        this.notification = notification;
    }

    public Notification getNotification()
    {
        return this.notification;
    }

    @Override
    public boolean equals( final Object o )
    {
        return super.equals( o ) && Objects.equals( this.notification, ( ( NotificationEvent ) o ).notification );
    }

    @Override
    public int hashCode()
    {
        return Objects.hash( super.hashCode(), this.notification );
    }
}
