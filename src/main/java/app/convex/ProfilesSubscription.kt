package app.convex

import dev.convex.android.ConvexClient
import dev.convex.android.toJsonElement
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

/**
 * Direct low-level subscription using raw FFI client string map args.
 */
internal class ProfilesSubscription(
    private val client: ConvexClient,
    private val args: Map<String, Any>,
) {
    suspend operator fun invoke(sink: ProducerScope<Result<List<Map<String, Any?>>>>) {
        // Arguments go to the FFI client as JSON-encoded strings
        val ffiClient = client.ffiClient
        // Each value is sent JSON-encoded. For example, "abc" becomes "\"abc\"" and 5 becomes "5".
        val handle = ffiClient.subscribe(
            "matrimonialProfiles:browse", args.mapValues { it.value.toJsonElement().toString() },
            ReferralStatsCallback(sink)
        )
        // Suspends until the sink closes. Only then is ReferralStatsFlow given the subscription
        // handle.
        sink.awaitClose(ReferralStatsFlow(handle))
    }
}
