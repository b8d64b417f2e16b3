/*
 * Runs a referral-code mutation off the main thread and returns only the code from its reply.
 */
package app.convex

import app.data.model.ReferralCodeDto
import dev.convex.android.ConvexClientWithAuth
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Calls `users:ensureReferralCode` and returns the user's referral code.
 */
class StatusApi(private val convex: ConvexClientWithAuth) {
    suspend fun fetchStatus(): Result<String?> = runCatching {
        withContext(Dispatchers.IO) {
            // Any failure in the call or in decoding becomes a failed Result.
            convex.mutation<ReferralCodeDto>("users:ensureReferralCode")
        }.code
    }
}
