/*
 * Checks that ApplicationShutdown, run as its own thread, closes the application it was given
 * exactly once. It also checks that running the shutdown directly lets no exception out, both when
 * close throws and when there is no application at all.
 */
package de.landador.walter.core.application;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;

import de.landador.walter.core.application.api.Application;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

class ApplicationShutdownTest {

    @Test
    void closesTheApplicationAndLogsAFailingClose() throws Exception {
        final AtomicInteger closed = new AtomicInteger();
        final ApplicationShutdown shutdown = new ApplicationShutdown(application(closed::incrementAndGet));
        // start and join run the shutdown on a separate thread and wait for it to end, so the
        // counter is read only after close has finished.
        shutdown.start();
        shutdown.join();
        assertEquals(1, closed.get());

        assertDoesNotThrow(() -> new ApplicationShutdown(application(() -> {
            throw new IllegalStateException("close failed");
        })).run());
        assertDoesNotThrow(() -> new ApplicationShutdown(null).run());
    }

    private static Application application(final Runnable onClose) {
        return new Application() {
            @Override
            public void run() {
            }

            @Override
            public void close() {
                onClose.run();
            }
        };
    }
}
