/*
 * Thread whose run closes the given application. A null application makes it do nothing, so it can
 * be built before an application exists.
 */
package de.landador.walter.core.application;

import de.landador.walter.core.application.api.Application;

import java.util.Optional;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class ApplicationShutdown extends Thread {

    private static final Logger log = LogManager.getLogger(ApplicationShutdown.class);

    private final Application application;

    public ApplicationShutdown(final Application application) {
        this.application = application;
    }

    @Override
    public void run() {
        Optional.ofNullable(this.application).ifPresent(app -> {
            try {
                app.close();
            } catch (final Exception ex) {
                // Exceptions from close are logged and not rethrown, so the thread always finishes
                // normally.
                log.error(ex.getMessage(), ex);
            }
        });
    }
}
