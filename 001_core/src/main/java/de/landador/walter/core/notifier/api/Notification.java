package de.landador.walter.core.notifier.api;

public interface Notification {

    String getMessage();

    /**
     * Minus one marks "no progress value".
     */
    default double getProgress() {
        return -1D;
    }

    default boolean isEmpty() {
        // Empty means no message (null or blank) and no progress value (-1 or below).
        return (this.getMessage() == null || this.getMessage().trim().isEmpty()) && this.getProgress() <= -1D;
    }
}
