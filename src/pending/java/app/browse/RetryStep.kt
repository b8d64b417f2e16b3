package app.browse

/**
 * Each run calls f(0) on the held retryHolder.
 */
internal class RetryStep(private val retryHolder: w.x0_2) : suspend () -> Unit {
    override suspend operator fun invoke() {
        retryHolder.f(0)
    }
}
