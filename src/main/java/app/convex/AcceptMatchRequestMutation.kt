/*
 * Accepts a match request via `matchRequests:accept` and returns the decoded server result, or the
 * caught error.
 */
package app.convex

import app.data.model.AcceptRequestResultDto
import dev.convex.android.ConvexClientWithAuth
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun acceptMatchRequestMutation(
    convex: ConvexClientWithAuth,
    requestId: String,
): Result<AcceptRequestResultDto> = runCatching {
    val args = mapOf("requestId" to requestId)
    // The blocking mutation runs on the IO dispatcher, off the caller's thread.
    withContext(Dispatchers.IO) {
        convex.mutation<AcceptRequestResultDto>("matchRequests:accept", args)
    }
}
