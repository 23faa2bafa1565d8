package app.core

/**
 * The player's service manager, as the container hands it out (PlayerContainer.serviceManager). A
 * service is named by a [TypedDescriptor] of its class; [register] binds a [Holder] to it,
 * starting the service first when it is not running, and [unregister] unbinds the holder, stopping
 * a service that only bound holders kept alive. [startService] starts a service that then runs
 * until the player is released.
 */
interface ComponentProvider {
    fun <T> register(descriptor: TypedDescriptor<T>, holder: Holder<T>)

    fun <T> unregister(descriptor: TypedDescriptor<T>, holder: Holder<T>)

    fun <T> startService(descriptor: TypedDescriptor<T>)

    /** Names a service by its class; two descriptors of one class are equal. */
    class TypedDescriptor<T> private constructor(private val serviceClass: Class<T>) {
        fun getServiceClass(): Class<T> = serviceClass

        override fun equals(other: Any?): Boolean =
            other is TypedDescriptor<*> && other.serviceClass == serviceClass

        override fun hashCode(): Int = serviceClass.hashCode()

        override fun toString(): String = "TypedDescriptor(${serviceClass.name})"

        companion object {
            @JvmStatic
            fun <T> of(serviceClass: Class<T>): TypedDescriptor<T> = TypedDescriptor(serviceClass)
        }
    }

    /** Holds the bound service while it is registered; null before and after. */
    open class Holder<T> {
        private var service: T? = null

        fun get(): T? = service

        internal fun set(service: T?) {
            this.service = service
        }
    }

    /** How a service wants to be kept; [persistent] services outlive the players that bind them. */
    class ServiceInfo(val persistent: Boolean = false)
}
