package de.landador.walter.core.event.api;

import java.time.LocalDateTime;

/**
 * The timestamp is taken when the event is made; the dispatcher sets the source when it is unset.
 * Two events of the same class are equal, timestamp and source aside, so each subclass's own
 * content decides in its equals and hashCode.
 */
public abstract class AbstractWalterEvent implements WalterEvent
{

    private final LocalDateTime timestamp = LocalDateTime.now();

    private Object source;

    @Override
    public LocalDateTime getTimestamp()
    {
        return this.timestamp;
    }

    @Override
    public Object getSource()
    {
        return this.source;
    }

    @Override
    public void setSource( final Object source )
    {
        this.source = source;
    }

    @Override
    public boolean equals( final Object o )
    {
        return o != null && this.getClass() == o.getClass();
    }

    @Override
    public int hashCode()
    {
        return this.getClass().hashCode();
    }
}
