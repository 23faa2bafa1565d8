package app.core

import android.os.Bundle

/**
 * State handed to the player's services when they are created (for example when a player is
 * rebuilt); [extras] carries it.
 */
class PlayerBundle(val extras: Bundle = Bundle())
