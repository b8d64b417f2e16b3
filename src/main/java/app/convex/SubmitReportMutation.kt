/*
 * Files a report about a target through `reports:submit` and reports only success or the caught
 * error.
 */
package app.convex

import dev.convex.android.ConvexClientWithAuth
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun submitReportMutation(
    convex: ConvexClientWithAuth,
    targetType: String,
    targetId: String,
    category: String,
    details: String,
): Result<Unit> = runCatching {
    val args = mapOf(
        "targetType" to targetType,
        "targetId" to targetId,
        "category" to category,
        "details" to details,
    )
    // The returned string is discarded; only whether the call threw matters.
    withContext(Dispatchers.IO) { convex.mutation<String>("reports:submit", args) }
    Unit
}
