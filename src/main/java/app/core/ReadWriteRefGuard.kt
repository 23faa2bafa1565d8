package app.core

/**
 * The process side of a store lock. The threads of one process share a single session from
 * [provider] (a file lock cannot be held twice by one process): shared while only readers hold
 * it, exclusive while the writer does. The thread lock taken before it keeps a writer alone.
 */
class ReadWriteRefGuard(private val provider: StateProvider) : BoundaryListener {
    private var readers = 0
    private var writer = false
    private var session: FileLockHandle? = null
    private var sessionShared = false

    @Synchronized
    override fun onStart(inclusive: Boolean) {
        if (inclusive) {
            // An exclusive session already covers readers.
            if (session == null) open(true)
            readers++
        } else {
            if (session == null || sessionShared) open(false)
            writer = true
        }
    }

    @Synchronized
    override fun onEnd(inclusive: Boolean) {
        if (inclusive) {
            if (readers > 0) readers--
        } else {
            writer = false
        }
        when {
            readers == 0 && !writer -> closeSession()
            // Readers left after the writer: back to a shared session.
            !writer && !sessionShared -> open(true)
        }
    }

    @Synchronized
    override fun contains(inclusive: Boolean): Boolean =
        if (inclusive) session != null else session != null && !sessionShared

    private fun open(shared: Boolean) {
        closeSession()
        session = provider.getSession(shared)
        sessionShared = shared
    }

    private fun closeSession() {
        session?.close()
        session = null
    }
}
