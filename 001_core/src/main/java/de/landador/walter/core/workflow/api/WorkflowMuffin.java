/*
 * Marker type for the state object passed to each block's eat.
 */
package de.landador.walter.core.workflow.api;

public interface WorkflowMuffin {
}
