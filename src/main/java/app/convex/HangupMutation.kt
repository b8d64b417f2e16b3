/*
 * Runs the calls:hangup mutation with whatever argument map the caller built, ignoring any
 * returned value.
 */
package app.convex

import dev.convex.android.ConvexClientWithAuth

internal class HangupMutation(
    private val convex: ConvexClientWithAuth,
    private val args: Map<String, Any?>,
) {
    suspend operator fun invoke() {
        convex.mutation<Unit?>("calls:hangup", args)
    }
}
