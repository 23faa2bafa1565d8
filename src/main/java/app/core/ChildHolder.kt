/*
 * Base for Sentinel types that keep an optional parent PointSizeSource that can be replaced.
 */
package app.core

abstract class ChildHolder:Sentinel
{
    @JvmField var parent: PointSizeSource?=null
    fun setParent(parent: PointSizeSource) { this.parent = parent }
}
