package de.landador.walter.core.event.api;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;

public interface WalterEvent
{

    LocalDateTime getTimestamp();

    Object getSource();

    void setSource( final Object source );

    /**
     * True when the two timestamps are less than one whole second apart; between() counts whole
     * seconds, so 10:00:00.2 against 10:00:00.9 gives 0 (true) and against 10:00:01.5 gives 1.
     */
    default boolean sameTimestamp( final LocalDateTime timestamp )
    {
        if ( getTimestamp() == null || timestamp == null )
        {
            return false;
        }

        return ChronoUnit.SECONDS.between( getTimestamp(), timestamp ) == 0L;
    }
}
