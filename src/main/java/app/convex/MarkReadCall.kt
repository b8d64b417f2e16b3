package app.convex

import dev.convex.android.ConvexClientWithAuth
import app.data.model.MarkReadResultDto

/** Calls the `messageThreads:markRead` mutation with the given arguments. */
internal class MarkReadCall(val auth: ConvexClientWithAuth, val args: Map<String, Any?>) {
    /**
     * Nothing is caught here, so a failed mutation throws to the caller.
     */
    suspend operator fun invoke(): MarkReadResultDto = auth.mutation<MarkReadResultDto>("messageThreads:markRead", args)
}
