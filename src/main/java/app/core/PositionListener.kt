/*
 * Callback fired with each new playback position.
 */
package app.core

public interface PositionListener {
    public abstract fun onPositionChanged(position: Int)
}
