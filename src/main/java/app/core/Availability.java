/*
 * A single query that reports whether the implementer is available.
 */
package app.core;

public interface Availability {
    boolean isAvailable();
}
