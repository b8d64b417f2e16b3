package app.convex

import dev.convex.android.ConvexClientWithAuth

/**
 * Streams stats decoded as ReferralStatsDto, with an empty argument map.
 */
suspend fun ConvexClientWithAuth.referralStatsSubscription() = subscribe<ReferralStatsDto>("referrals:myStats", emptyMap())
