package threads

/**
 * The combine transform of ThreadListViewModel: its four flows, in array order, become one
 * UiState. Kind 5 is the only kind the view model builds.
 */
class UiStateCombiner(
    private val kind: Int,
    private val unused: Any?,
) : suspend (Any?, Any?, Any?, Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(loaded: Any?, threads: Any?, loadError: Any?, fromCacheOnly: Any?): Any? =
        UiState(loaded as Boolean, threads as List<Any?>, loadError as String?, fromCacheOnly as Boolean)
}
