/*
 * Abstract base that carries a Transformations value and can only be constructed within its
 * module.
 */
package app.core

abstract class TransformationHolder internal constructor(
    val transformation: Transformations
)
