package app.core

/**
 * Fixes BaseHost's type argument to Any and adds no members.
 */
public abstract class AbstractHost : BaseHost<Any>(), PlayerCore {
}
