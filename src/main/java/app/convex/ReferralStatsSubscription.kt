package app.convex

import app.data.model.ReferralStatsDto
import dev.convex.android.ConvexClientWithAuth
import kotlinx.coroutines.flow.map

/**
 * Streams stats decoded as ReferralStatsDto, with an empty argument map.
 */
class ReferralStatsSubscription(private val convex: ConvexClientWithAuth) {
    // A failed result is thrown, for the collector's retry and catch.
    fun subscribe() = convex.subscribe<ReferralStatsDto>("referrals:myStats", emptyMap()).map { it.getOrThrow() }
}
