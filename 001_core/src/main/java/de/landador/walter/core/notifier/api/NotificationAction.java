/*
 * Single-method callback that receives an int action code through respondInteraction.
 */
package de.landador.walter.core.notifier.api;

@FunctionalInterface
public interface NotificationAction
{

    void respondInteraction( final int action );
}
