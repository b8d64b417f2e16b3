/*
 * Runs unlockViewers with an empty argument map and returns the result decoded as
 * UnlockViewersResult. Exceptions are left for the caller to handle.
 */
package app.convex

import app.data.model.UnlockViewersResult
import dev.convex.android.ConvexClientWithAuth

/**
 * Unlocks viewers.
 * Server: convex/profileViews.ts → `unlockViewers`.
 */
class ViewersUnlocker(private val client: ConvexClientWithAuth) {
    suspend operator fun invoke(): UnlockViewersResult =
        client.mutation<UnlockViewersResult>("profileViews:unlockViewers", emptyMap())
}
