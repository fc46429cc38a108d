/*
 * Periodic task contract whose period is counted in getTimeUnit units (seconds by default), with a
 * default initial delay of zero.
 */
package de.landador.walter.core.scheduler.api;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.concurrent.TimeUnit;

public interface SchedulerJob extends Runnable
{

    long getPeriod();

    default long getDelay()
    {
        return 0L;
    }

    default TimeUnit getTimeUnit()
    {
        return TimeUnit.SECONDS;
    }

    /**
     * Gives the time until the next occurrence of scheduledTime, today if it has not passed and
     * otherwise tomorrow; for 06:00, running at 22:00 gives 8 hours and at 05:00 gives 1 hour.
     */
    default Duration calculateDurationToScheduledTime( final LocalTime scheduledTime )
    {
        final LocalDateTime now = LocalDateTime.now();
        return now.toLocalTime().isAfter( scheduledTime ) ?
            Duration.between( now, LocalDateTime.of( now.toLocalDate().plusDays( 1L ), scheduledTime ) ) :
            Duration.between( now.toLocalTime(), scheduledTime );
    }
}
