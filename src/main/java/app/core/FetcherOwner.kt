package app.core

/**
 * Capability that owns the shared common-params fetcher and can refresh the params.
 */
interface FetcherOwner: CapabilityProvider {

    /**
     * set common param fetcher
     */
    fun setFetcher(fetcher: CommonParamsFetcher)

    /**
     * refresh common params
     */
    fun refresh()

}
