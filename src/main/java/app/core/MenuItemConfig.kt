package app.core

/** A primary entry of the player menu: its label and its type ("1" episodes … "6" feedback). */
class MenuItemConfig(val name: String, val type: String) {
    override fun toString(): String = "MenuItemConfig(name='$name', type='$type')"
}
