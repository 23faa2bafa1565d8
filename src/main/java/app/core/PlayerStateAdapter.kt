/*
 * Callback for player state changes and for errors reported with a MediaPlayer2.
 */
package app.core

interface PlayerStateAdapter {
  fun onStateChanged(state: Int)

  fun onError(player: MediaPlayer2?, what: Int, extra: Int)
}
