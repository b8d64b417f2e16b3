package threads

/**
 * Each field mirrors one of the view model's four state flows. The initial value is not loaded,
 * with no threads and no error.
 */
public data class UiState(
    val loaded: Boolean,
    val threads: List<Any?>,
    val loadError: String?,
    val fromCacheOnly: Boolean,
) {
    /** Offline until the server's list has arrived: only a received page sets the fourth flow. */
    val isOffline: Boolean get() = !fromCacheOnly
}
