package de.landador.walter.core.application.api;

/** Basic interface for application types.
 *
 */
public interface Application extends AutoCloseable {

    /**
     * Starts the application. Resources are released through close, inherited from AutoCloseable.
     */
    void run();

}
