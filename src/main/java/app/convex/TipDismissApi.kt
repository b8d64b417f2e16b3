package app.convex

import dev.convex.android.ConvexClientWithAuth
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Thin wrapper around the `tips:dismiss` mutation. All mutation dispatches are wrapped in
 * `runCatching`.
 */
class TipDismissApi(private val convex: ConvexClientWithAuth) {
    suspend fun dismiss(key: String): Result<Unit> = runCatching {
        // The server receives the tip identifier under the argument name "key". The mutation's
        // reply is then discarded.
        val args = mapOf("key" to key)
        withContext(Dispatchers.IO) { convex.mutation<Unit>("tips:dismiss", args) }
        Unit
    }
}
