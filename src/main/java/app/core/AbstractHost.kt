package app.core

/**
 * Fixes BaseHost's type argument to Any and adds no members. The base is the use counter
 * (AtomicCounter) that lets a player core be shared: it is released when its count drops to 0.
 */
public abstract class AbstractHost : AtomicCounter<Any>(), PlayerCore {
}
