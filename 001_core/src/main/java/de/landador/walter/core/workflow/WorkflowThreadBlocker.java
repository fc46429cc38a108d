/*
 * Blocks a workflow thread until another thread calls proceed or cancel, using a fresh one-count
 * CountDownLatch for each wait. The volatile proceed flag records the outcome, so after waking,
 * the waiter checks hasCancelled to decide whether to continue. Calls must come in order:
 * stopAndWait creates the latch first. A proceed or cancel made before that finds no latch, or
 * counts down an older one, and does not release the later wait.
 */
package de.landador.walter.core.workflow;

import de.landador.walter.core.workflow.api.WorkflowBlockException;
import de.landador.walter.core.workflow.api.WorkflowBlocker;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class WorkflowThreadBlocker implements WorkflowBlocker
{

    private static final Logger log = LogManager.getLogger( WorkflowThreadBlocker.class );

    private final String origin;

    /**
     * This is replaced on every stopAndWait and is volatile, so the releasing thread sees the
     * latch the waiter created.
     */
    private volatile CountDownLatch blockerLatch;

    /**
     * This starts true, so hasCancelled is false until a cancel, and the last proceed or cancel
     * sets the outcome.
     */
    private volatile boolean proceed = true;

    public WorkflowThreadBlocker( final String origin )
    {
        this.origin = origin;
    }

    @Override
    public boolean hasCancelled()
    {
        return !this.proceed;
    }

    @Override
    public void proceed()
    {
        log.debug( () -> String.format( "WorkflowBlock [%s] proceed", this.origin ) );
        this.proceed = true;
        if ( this.blockerLatch != null )
        {
            this.blockerLatch.countDown();
        }
    }

    @Override
    public void cancel()
    {
        log.debug( () -> String.format( "WorkflowBlock [%s] cancels", this.origin ) );
        // The flag is written before the countdown, so a waiter released by the latch reads the
        // updated value.
        this.proceed = false;
        if ( this.blockerLatch != null )
        {
            this.blockerLatch.countDown();
        }
    }

    @Override
    public void stopAndWait( final long timeoutSeconds ) throws WorkflowBlockException
    {
        this.blockerLatch = new CountDownLatch( 1 );

        if ( log.isDebugEnabled() )
        {
            log.debug( () -> String.format( "WorkflowBlock [%s] stop and wait", this.origin ) );
        }
        try
        {
            // Zero or negative waits without limit.
            if ( timeoutSeconds <= 0L )
            {
                // With no limit, only proceed, cancel or an interrupt ends this wait.
                this.blockerLatch.await();
            }
            else
            {
                // await returns false when the time runs out without a countdown; for example,
                // timeoutSeconds of 30 waits up to 30 seconds and then throws.
                if ( !this.blockerLatch.await( timeoutSeconds, TimeUnit.SECONDS ) )
                {
                    throw new WorkflowBlockException( String.format( "WorkflowBlock [%s] timeouts during waiting", this.origin ) );
                }
            }
        }
        catch ( final InterruptedException e )
        {
            // The InterruptedException is kept as the cause of the thrown WorkflowBlockException.
            throw new WorkflowBlockException( String.format( "WorkflowBlock [%s] was interrupted", this.origin ), e );
        }
    }
}
