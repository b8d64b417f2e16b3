/*
 * Sends the stored field map unchanged to the request mutation; errors propagate to the caller
 * uncaught.
 */
package app.convex

import dev.convex.android.ConvexClientWithAuth

class DisclosureRequestMutation(
    private val client: ConvexClientWithAuth,
    private val fields: Map<String, Any?>,
) {
    suspend operator fun invoke(): Unit = client.mutation<Unit>("disclosureRequests:request", fields)
}
