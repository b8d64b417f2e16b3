/*
 * Wraps match mutations so that each one runs on the IO dispatcher, and a thrown client error
 * comes back as Result.failure instead of propagating.
 */
package app.convex

import dev.convex.android.ConvexClientWithAuth
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MatchActions(val convex: ConvexClientWithAuth) {

    suspend fun dismissMatch(matchId: String): Result<Unit> = runCatching {
        val args = buildMap { put("matchId", matchId) }
        withContext<Unit>(Dispatchers.IO) {
            convex.mutation<Unit?>("matches:dismiss", args)
        }
    }

    suspend fun archiveMatch(matchId: String): Result<Unit> = runCatching {
        val args = mapOf("matchId" to matchId)
        withContext<Unit>(Dispatchers.IO) {
            // Archiving runs the matches:markSeen mutation with the same matchId argument as
            // dismiss.
            convex.mutation<Unit?>("matches:markSeen", args)
        }
    }
}
