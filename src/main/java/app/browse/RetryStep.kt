package app.browse

import androidx.compose.foundation.ScrollState

/**
 * Each run scrolls the held retryHolder back to its top.
 */
internal class RetryStep(private val retryHolder: ScrollState) : suspend () -> Unit {
    override suspend operator fun invoke() {
        retryHolder.scrollTo(0)
    }
}
