/*
 * Runs the visits:recordFicheView mutation with the caller's arguments and returns its optional
 * string result.
 */
package app.convex

import dev.convex.android.ConvexClientWithAuth
import kotlinx.coroutines.coroutineScope

suspend fun recordFicheView(
    convex: ConvexClientWithAuth,
    args: Map<String, Any?>
): String? = coroutineScope {
    convex.mutation<String?>("visits:recordFicheView", args)
}
