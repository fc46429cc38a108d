/*
 * Runs periodic jobs on a one-thread ScheduledThreadPoolExecutor and keeps each job's
 * ScheduledFuture in a concurrent map, so jobs can be cancelled by instance or by class. Adding a
 * job first cancels every registered job that is an instance of the new job's class. A volatile
 * flag, switched by enableJobExecution and disableJobExecution, is read on every tick, so
 * disabling skips runs without cancelling any schedule. After close shuts the executor down, the
 * executor rejects new jobs.
 */
package de.landador.walter.core.scheduler;

import de.landador.walter.core.scheduler.api.Scheduler;
import de.landador.walter.core.scheduler.api.SchedulerJob;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class WalterScheduler implements Scheduler
{

    private static final Logger log = LogManager.getLogger( WalterScheduler.class );

    private final ScheduledThreadPoolExecutor scheduledExecutorService;
    private final Map<SchedulerJob, ScheduledFuture<?>> jobMap = new ConcurrentHashMap<>();
    private volatile boolean executeJobs;

    public WalterScheduler()
    {
        this( true );
    }

    public WalterScheduler( final boolean executeJobs )
    {
        this.executeJobs = executeJobs;
        // With one worker thread, jobs run one after another, so a long run delays the next runs
        // of every other job.
        this.scheduledExecutorService = new ScheduledThreadPoolExecutor( 1 );
        // Cancelled tasks leave the executor queue at once instead of waiting there until their
        // delay passes.
        this.scheduledExecutorService.setRemoveOnCancelPolicy( true );
    }

    @Override
    public void close()
    {
        this.scheduledExecutorService.shutdown();
    }

    @Override
    public void addJob( final SchedulerJob job, final long initDelay )
    {
        if ( job == null )
        {
            return;
        }

        // Every registered job that is an instance of this job's class, including this same
        // instance, is cancelled before the new schedule starts.
        this.removeJob( job.getClass() );

        final TimeUnit jobTimeUnit = job.getTimeUnit();
        // The suppliers defer formatting until the info level is actually enabled.
        log.info( "Job {} first start is scheduled {} and then every {}",
            () -> job.getClass().getSimpleName(),
            () -> durationToHumanReadableFormat( initDelay, jobTimeUnit ),
            () -> durationToHumanReadableFormat( job.getPeriod(), jobTimeUnit )
        );
        // scheduleAtFixedRate rejects a period of zero or less with IllegalArgumentException, and
        // if job.run throws, the executor suppresses all later runs of that job.
        this.jobMap.put( job, this.scheduledExecutorService.scheduleAtFixedRate(
            () -> {
                // This is read on each tick, so a change takes effect from the next run while the
                // schedule keeps going.
                if ( this.executeJobs )
                {
                    job.run();
                }
                else
                {
                    log.warn( "Job execution was disabled for job {}", job.getClass().getSimpleName() );
                }
            },
            initDelay,
            job.getPeriod(),
            jobTimeUnit
        ) );
    }

    @Override
    public void removeJob( final SchedulerJob job )
    {
        // A job that is not in the map is ignored.
        if ( !this.jobMap.containsKey( job ) )
        {
            return;
        }

        // cancel(true) also interrupts the job if it is running at that moment.
        this.jobMap.get( job ).cancel( true );
        this.jobMap.remove( job );
    }

    @Override
    public void removeJob( final Class<? extends SchedulerJob> jobClass )
    {
        if ( jobClass == null )
        {
            return;
        }

        // Removing entries while streaming the key set works because ConcurrentHashMap iteration
        // is weakly consistent and never throws ConcurrentModificationException.
        this.jobMap.keySet().stream()
            .filter( jobClass::isInstance )
            .forEach( this::removeJob );
    }

    public WalterScheduler enableJobExecution()
    {
        this.executeJobs = true;
        return this;
    }

    public WalterScheduler disableJobExecution()
    {
        this.executeJobs = false;
        return this;
    }

    /**
     * Formats a duration as HH:MM:SS, prefixed by whole days when there is at least one; for
     * example, 90061 seconds gives "1d 01:01:01", 45 seconds gives "00:00:45", and zero or less
     * gives "immediately".
     */
    private String durationToHumanReadableFormat( final long duration, final TimeUnit unit )
    {
        if ( duration <= 0L )
        {
            return "immediately";
        }

        final long milliseconds = unit.toMillis( duration );
        final long days = TimeUnit.MILLISECONDS.toDays( milliseconds );
        // Each field subtracts the larger units already counted, which keeps hours in 0–23 and
        // minutes and seconds in 0–59, while leftover milliseconds are dropped.
        final long hours = TimeUnit.MILLISECONDS.toHours( milliseconds )
            - TimeUnit.DAYS.toHours( TimeUnit.MILLISECONDS.toDays( milliseconds ) );
        final long minutes = TimeUnit.MILLISECONDS.toMinutes( milliseconds )
            - TimeUnit.HOURS.toMinutes( TimeUnit.MILLISECONDS.toHours( milliseconds ) );
        final long seconds = TimeUnit.MILLISECONDS.toSeconds( milliseconds )
            - TimeUnit.MINUTES.toSeconds( TimeUnit.MILLISECONDS.toMinutes( milliseconds ) );
        return days == 0 ? String.format( "%02d:%02d:%02d", hours, minutes, seconds )
            : String.format( "%dd %02d:%02d:%02d", days, hours, minutes, seconds );
    }
}
