package app.core

/** Foundation's session store: one Foundation is built per process, and it opens one session. */
internal class DefaultSessionStore : Countable {
    override fun count(): Int = 1
}
