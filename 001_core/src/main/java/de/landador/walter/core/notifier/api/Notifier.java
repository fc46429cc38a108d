/*
 * Contract for sending a Notification; notify returns a Notifier, so calls can chain.
 */
package de.landador.walter.core.notifier.api;

public interface Notifier
{

    Notifier notify( final Notification notification );
}
