// Stand-in for the subscription handle of the Convex Android client (dev.convex:android-
// convexmobile, not served here): cancelling it ends the live query.
package dev.convex.android

class SubscriptionHandle internal constructor(private val onCancel: () -> Unit) {
    fun cancel() = onCancel()

    /** Releases the handle, which ends the live query as [cancel] does. */
    fun close() = cancel()
}
