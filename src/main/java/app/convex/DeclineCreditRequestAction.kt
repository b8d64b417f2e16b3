/*
 * Extension that declines a credit request by passing args unchanged to the creditRequests:decline
 * mutation.
 */
package app.convex

import dev.convex.android.ConvexClientWithAuth

suspend fun ConvexClientWithAuth.declineCreditRequest(args: Map<String, Any?>): Unit? = mutation("creditRequests:decline", args)
