/*
 * Submits a report against a matrimonial profile through `reports:submit` and hands back the
 * server's String reply.
 */
package app.convex

import dev.convex.android.ConvexClientWithAuth
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MatchReportService(private val convex: ConvexClientWithAuth) {

    /**
     * Any thrown exception becomes a failed Result instead of escaping.
     */
    suspend fun report(targetId: String, reason: String): Result<String> = runCatching {
        // The reason is trimmed first, so "  spam " is sent as "spam".
        val arguments = mapOf(
            "targetMatrimonialProfileId" to targetId,
            "reasonFr" to reason.trim()
        )
        // The mutation runs on the IO dispatcher.
        withContext(Dispatchers.IO) { convex.mutation<String>("reports:submit", arguments) }
    }
}
