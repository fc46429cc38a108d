/*
 * Lets a class hand jobs to its Scheduler, starting each after the job's own delay.
 */
package de.landador.walter.core.scheduler.api;

public interface Schedulable
{

    Scheduler getScheduler();

    default void scheduledJob( final SchedulerJob job )
    {
        this.getScheduler().addJob( job );
    }
}
