/*
 * Exposes the entitlements:mine query as a live flow of optional entitlement results.
 */
package app.convex

import app.data.model.EntitlementDto
import dev.convex.android.ConvexClient
import kotlinx.coroutines.flow.Flow

suspend fun ConvexClient.entitlementsSubscriber(): Flow<Result<EntitlementDto?>> {
    // Sends an empty argument map.
    return subscribe(
        name = "entitlements:mine",
        args = emptyMap<String, Any>(),
    )
}
