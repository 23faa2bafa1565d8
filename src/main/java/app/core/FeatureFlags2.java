/*
 * Seven boolean state queries, none of which takes an argument.
 */
package app.core;

public interface FeatureFlags2 {
    boolean isSupported();

    boolean isEnabled();

    boolean isReady();

    boolean isActive();

    boolean isVisible();

    boolean isLocked();

    boolean isMuted();
}
