package app.convex

import dev.convex.android.ConvexClientWithAuth
import kotlinx.coroutines.coroutineScope

// A null argument map is sent as an empty one.
suspend fun upsertSearchPreferences(
    convex: ConvexClientWithAuth,
    args: Map<String, Any?>?
): Unit = coroutineScope {
    // args are forwarded unchanged, and no result value is read back.
    convex.mutation<Unit>("searchPreferences:upsertMine", args)
}
