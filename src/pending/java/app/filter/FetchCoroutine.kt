package app.filter

/**
 * Lambda suspendue lancée sur l'état [state].
 */
class FetchCoroutine(val state: E.C_2) : suspend () -> Unit {
    /**
     * Every run calls E.C_2.f on the same state given at construction.
     */
    override suspend fun invoke() {
        E.C_2.f(state)
    }
}
