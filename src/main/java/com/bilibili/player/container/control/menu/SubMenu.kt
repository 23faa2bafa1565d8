package com.bilibili.player.container.control.menu

/** A secondary entry of a player menu: its label and its type (a speed "701"…"704", …). */
class SubMenu(val name: String, val type: String) {
    override fun toString(): String = "SubMenu(name='$name', type='$type')"
}
