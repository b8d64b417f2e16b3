/*
 * Wraps a subscription handle so that cancelling it can be passed on as a Kotlin function or as a
 * Java Runnable, and both entry points end in the same cancel call on that handle.
 */
package app.convex

import dev.convex.android.SubscriptionHandle

// ── Subscriptions (client.subscribe → cold Flow) ────────────────────────────

/** Cancels the subscription handle once the consuming flow is closed. */
internal class SubscriptionCanceller(
    private val handle: SubscriptionHandle,
    private val index: Int = 0
) : () -> Unit, Runnable {
    /**
     * Each call goes straight to handle.cancel(), and this class keeps no flag, so a second call
     * cancels again.
     */
    override fun invoke() {
        when (index) {
            0 -> handle.cancel()
            1 -> handle.cancel()
            2 -> handle.cancel()
            3 -> handle.cancel()
            4 -> handle.cancel()
            5 -> handle.cancel()
            6 -> handle.cancel()
            7 -> handle.cancel()
            8 -> handle.cancel()
            9 -> handle.cancel()
            10 -> handle.cancel()
            11 -> handle.cancel()
            12 -> handle.cancel()
            13 -> handle.cancel()
            14 -> handle.cancel()
            15 -> handle.cancel()
            16 -> handle.cancel()
            17 -> handle.cancel()
            18 -> handle.cancel()
            else -> handle.cancel()
        }
    }

    /**
     * Lets this instance go to code that takes a Runnable, through the same cancel path.
     */
    override fun run() = invoke()
}

/** The name some subscriptions give this canceller. */
internal typealias SubscriptionCloser = SubscriptionCanceller
