package app.core

/** The named providers of one service type: providers are registered by name, services got by name. */
interface ServiceProvider<T> : ServiceObservable<T> {
    fun register(name: String, provider: ValueSource2<out T>)
}
