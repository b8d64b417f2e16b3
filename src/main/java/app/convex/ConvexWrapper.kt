package app.convex

import dev.convex.android.ConvexClientWithAuth

/**
 * This only holds the authenticated client and declares no members.
 */
class ConvexWrapper(private val convex: ConvexClientWithAuth)
