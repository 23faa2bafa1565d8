/*
 * Declares an abstract class extending HolderBase and implementing EmptyMarker.
 */
package app.core

abstract class AbstractHolder:  HolderBase(), EmptyMarker
