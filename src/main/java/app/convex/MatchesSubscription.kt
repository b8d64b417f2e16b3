/*
 * Extension opening a live subscription to matches:mine, decoded as lists of MatchDto, with empty
 * arguments by default.
 */
package app.convex

import app.data.model.MatchDto
import dev.convex.android.ConvexClientWithAuth

suspend fun ConvexClientWithAuth.matchesSubscription(args: Map<String, Any?> = emptyMap()) = subscribe<List<MatchDto>>("matches:mine", args)
