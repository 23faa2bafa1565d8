package app.core

/**
 * 不含任何成员的空类。
 */
class EmptyHolder
