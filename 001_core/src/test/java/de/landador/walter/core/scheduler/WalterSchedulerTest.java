/*
 * Checks that WalterScheduler runs periodic jobs, and that a newly added job of the same class
 * replaces the running one. It also checks that jobs removed by instance or by class stop, that
 * execution is held back while disabled, and how the delay to a daily time of day is computed.
 */
package de.landador.walter.core.scheduler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.landador.walter.core.scheduler.api.Schedulable;
import de.landador.walter.core.scheduler.api.SchedulerJob;

import java.time.Duration;
import java.time.LocalTime;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

class WalterSchedulerTest {

    /**
     * Counts its runs and asks to be repeated every 10 milliseconds.
     */
    static class CountingJob implements SchedulerJob {
        final AtomicInteger runs = new AtomicInteger();

        @Override
        public long getPeriod() {
            return 10L;
        }

        @Override
        public TimeUnit getTimeUnit() {
            return TimeUnit.MILLISECONDS;
        }

        @Override
        public void run() {
            runs.incrementAndGet();
        }
    }

    @Test
    void runsReplacesRemovesAndDisablesJobs() throws Exception {
        final WalterScheduler scheduler = new WalterScheduler();
        // A Schedulable that only returns the scheduler; scheduledJob adds the first job through
        // it.
        final Schedulable schedulable = () -> scheduler;
        final CountingJob first = new CountingJob();
        final CountingJob second = new CountingJob();

        schedulable.scheduledJob(first);
        awaitRuns(first, 3);
        scheduler.addJob(second);
        awaitRuns(second, 2);
        // Adding second, of the same class as first, stopped first from running.
        assertStopped(first);

        scheduler.removeJob(second);
        assertStopped(second);

        final CountingJob third = new CountingJob();
        scheduler.addJob(third);
        awaitRuns(third, 1);
        // Removing by class stops third, the only job of that class still scheduled.
        scheduler.removeJob(CountingJob.class);
        assertStopped(third);

        final CountingJob fourth = new CountingJob();
        // disableJobExecution returns the scheduler; a job added while disabled does not run
        // within 100 ms, then runs once execution is enabled again.
        scheduler.disableJobExecution().addJob(fourth);
        Thread.sleep(100L);
        assertEquals(0, fourth.runs.get());
        scheduler.enableJobExecution();
        awaitRuns(fourth, 1);
        scheduler.close();
    }

    @Test
    void durationToScheduledTimeMovesAPastTimeToTomorrow() {
        final CountingJob job = new CountingJob();
        final LocalTime now = LocalTime.now();
        assertAbout(Duration.ofHours(1L), job.calculateDurationToScheduledTime(now.plusHours(1L)));
        // A time one hour ago has already passed today, so the duration runs to that time
        // tomorrow, about 23 hours.
        assertAbout(Duration.ofHours(23L), job.calculateDurationToScheduledTime(now.minusHours(1L)));
    }

    private static void assertAbout(final Duration expected, final Duration actual) {
        // Allows less than 5 seconds between expected and actual, since the two are computed from
        // clock readings taken at different moments.
        assertTrue(expected.minus(actual).abs().getSeconds() < 5L, actual.toString());
    }

    private static void awaitRuns(final CountingJob job, final int runs) throws InterruptedException {
        // Polls every 10 ms for up to 500 tries, about five seconds, and then asserts, so a job
        // that never runs fails the test instead of hanging it.
        for (int i = 0; i < 500 && job.runs.get() < runs; i++) {
            Thread.sleep(10L);
        }
        assertTrue(job.runs.get() >= runs);
    }

    private static void assertStopped(final CountingJob job) throws InterruptedException {
        // A run already under way when the job was removed may still finish.
        Thread.sleep(20L);
        final int runs = job.runs.get();
        Thread.sleep(100L);
        assertEquals(runs, job.runs.get());
    }
}
