/*
 * Adapts the Notifier contract to the event system by wrapping each notification in a
 * NotificationEvent and dispatching it with this notifier as the source. The Future from dispatch
 * is discarded, so notify does not wait for delivery.
 */
package de.landador.walter.core.notifier;

import de.landador.walter.core.event.api.EventDispatcher;
import de.landador.walter.core.notifier.api.Notification;
import de.landador.walter.core.notifier.api.NotificationEvent;
import de.landador.walter.core.notifier.api.Notifier;

public class EventNotifier implements Notifier
{

    private final EventDispatcher eventDispatcher;

    public EventNotifier( final EventDispatcher eventDispatcher )
    {
        this.eventDispatcher = eventDispatcher;
    }

    @Override
    public Notifier notify( final Notification notification )
    {
        // A missing notification or dispatcher makes notify a silent no-op that still returns this
        // for chaining.
        if ( notification == null || this.eventDispatcher == null )
        {
            return this;
        }

        this.eventDispatcher.dispatch( new NotificationEvent( notification ), this );
        return this;
    }
}
