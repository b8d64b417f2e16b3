package app.convex

/**
 * Passed to awaitClose so that closing the flow cancels the server subscription.
 */
internal class SubscriptionCancel(
	private val handle: dev.convex.android.SubscriptionHandle,
) : () -> Unit, Runnable {
	override fun invoke() {
		handle.cancel()
	}

	override fun run() = invoke()
}

/** The name some subscriptions give this canceller. */
internal typealias HandleCollector = SubscriptionCancel
