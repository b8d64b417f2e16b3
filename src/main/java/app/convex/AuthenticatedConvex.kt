/*
 * Wraps an authenticated client so callers can pass it as one value.
 */
package app.convex

import dev.convex.android.ConvexClientWithAuth

class AuthenticatedConvex(
    val convex: ConvexClientWithAuth
)
