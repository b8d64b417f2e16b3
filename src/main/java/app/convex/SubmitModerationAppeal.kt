package app.convex

import dev.convex.android.ConvexClientWithAuth

class SubmitModerationAppeal(
    private val client: ConvexClientWithAuth,
    private val args: Map<String, Any?>
) : suspend () -> Any? {

    /**
     * Runs the mutation on the authenticated client and returns its reply untyped.
     */
    override suspend fun invoke(): Any? =
        client.mutation<Any?>("moderationAppeals:submit", args)
}
