/*
 * Looks up a service by class and name, or observes services by class.
 */
package app.core

interface ServiceLocator {

    fun <T> findService(clazz: Class<T>, name: String): T?

    fun <T> observeService(clazz: Class<T>): ServiceObservable<T>

}
