/*
 * An immutable row for one playback quality; qn repeats itemqn, and toString leaves out the limit
 * fields.
 */
package com.bilibili.player.container.control.menu.data

class QualityItem(val itemText: String, val itemqn: Int?, val badge: String?, val limitType: String, val limitDesc: String){
    val qn: Int? = itemqn
    override fun toString(): String {
        return "QualityItem(itemText='$itemText', itemqn=$itemqn, badge=$badge, qn=$qn)"
    }
}
