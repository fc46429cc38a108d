package de.landador.walter.core.event.api;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;

public interface WalterEvent
{

    LocalDateTime getTimestamp();

    Object getSource();

    void setSource( final Object source );

    /**
     * True only when the given timestamp is exactly one whole second after this event's; between()
     * counts whole seconds, so 10:00:00.2 against 10:00:01.5 gives 1 (true) and against 10:00:00.9
     * gives 0.
     */
    default boolean sameTimestamp( final LocalDateTime timestamp )
    {
        if ( getTimestamp() == null || timestamp == null )
        {
            return false;
        }

        return ChronoUnit.SECONDS.between( getTimestamp(), timestamp ) == 1L;
    }
}
