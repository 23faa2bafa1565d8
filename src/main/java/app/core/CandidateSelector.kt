package app.core

interface CandidateSelector<T: RouteMarker> {
    /**
     * The out projection forbids adding to candidates; return the selections in the result list.
     */
    fun select(requested: KeyValueStore, candidates: MutableList<out T>): MutableList<T>
}
