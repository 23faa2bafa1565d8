package app.core

/** A service of the player that the service manager starts by its class. */
interface PlayerService : CapabilityProvider {
    fun getServiceType(): ComponentProvider.ServiceInfo = ComponentProvider.ServiceInfo()
}
