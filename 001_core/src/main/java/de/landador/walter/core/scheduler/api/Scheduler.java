/*
 * Closeable contract for adding periodic jobs and removing them by instance or class.
 */
package de.landador.walter.core.scheduler.api;

import java.io.Closeable;

public interface Scheduler extends Closeable {

    void addJob(final SchedulerJob job, final long initDelay);

    default void addJob(final SchedulerJob job) {
        // This calls job.getDelay() directly, so this overload needs a non-null job.
        this.addJob(job, job.getDelay());
    }

    void removeJob(final SchedulerJob job);

    void removeJob(final Class<? extends SchedulerJob> jobClass);
}
