/*
 * A no-argument completion hook that passes back no result.
 */
package app.core;

public interface Callback {

    void onDone();
}
