/*
 * Passes the caller's arguments to matches:close and discards the nullable result. Nothing is
 * caught, so failures reach the caller.
 */
package app.convex

import dev.convex.android.ConvexClientWithAuth

/**
 * Closes a match.
 * Server: convex/matches.ts → `close`.
 */
class MatchCloser(private val client: ConvexClientWithAuth) {
    suspend operator fun invoke(args: Map<String, Any?>) {
        client.mutation<Unit?>("matches:close", args)
    }
}
