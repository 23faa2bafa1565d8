package app.core

import android.os.HandlerThread

/**
 * The thread a media play adapter delivers its player's events on; started by the adapter and quit
 * when it is released.
 */
class DispatchThread : HandlerThread("player-dispatch")
