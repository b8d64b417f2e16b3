package app.convex

import dev.convex.android.ConvexClientWithAuth

/**
 * Runs the mutation on the authenticated client and returns its reply as text.
 */
suspend fun ConvexClientWithAuth.submitModerationAppeal(args: Map<String, Any?>): String =
    mutation<String>("moderationAppeals:submit", args)
