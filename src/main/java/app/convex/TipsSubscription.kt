/*
 * Streams the user's tips and leaves each emission's success or failure to the collector.
 */
package app.convex

import app.data.model.DailyTipDto
import dev.convex.android.ConvexClient
import kotlinx.coroutines.flow.Flow

fun ConvexClient.tipsSubscription(): Flow<Result<List<DailyTipDto>>> =
    subscribe("tips:myTips", args = emptyMap<String, Any>())
