/*
 * Wraps three Convex mutation calls on the held authenticated client. Each runs on Dispatchers.IO
 * inside runCatching, so any exception comes back as Result.failure instead of propagating.
 */
package app.convex

import dev.convex.android.ConvexClientWithAuth
import app.data.model.PhotoType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ConvexRequestClient(
    val convex: ConvexClientWithAuth,
) {

    suspend fun fetchRequestStatus(requestId: String): Result<String> = runCatching {
        withContext(Dispatchers.IO) {
            // The approve mutation's result is returned through toString(), not decoded into a
            // type.
            approveRequestMutation(convex,
                mapOf("requestId" to requestId),
            ).toString()
        }
    }

    suspend fun cancelRequest(requestId: String): Result<Unit> = runCatching {
        withContext(Dispatchers.IO) {
            declineRequestMutation(convex,
                mapOf("requestId" to requestId),
            )
        }
    }

    suspend fun fetchMatchField(matchId: String, fieldKey: PhotoType): Result<Unit> = runCatching {
        withContext(Dispatchers.IO) {
            // The photo type is sent as its key string, and the trailing () invokes the
            // constructed mutation object.
            DisclosureRequestMutation(convex,
                mapOf(
                    "matchId" to matchId,
                    "fieldKey" to fieldKey.key,
                ),
            )()
        }
    }
}
