/*
 * Gives, when invoked, a flow of the compliance-hold query's updates; it sends no arguments and is
 * typed only as Any?.
 */
package app.convex

import app.data.model.ComplianceHoldDto
import dev.convex.android.ConvexClient
import kotlinx.coroutines.flow.Flow

class ComplianceHoldSubscription(
    private val client: ConvexClient
) : suspend () -> Flow<Any?> {

    override suspend fun invoke(): Flow<Any?> =
        client.subscribe<ComplianceHoldDto?>("complianceEnforcement:myHold", emptyMap())
}
