package app.core

import android.view.View

/** A control widget that takes the player's keys (through the key service, KeyEventHandler). */
interface ContainerAttachable : View.OnKeyListener
