package app.core

/** A list item that places focus inside itself by the direction the list scrolled to reach it. */
interface DirectionFocusable {
    fun requestFocusWithDirection(backward: Boolean): Boolean
}
