/*
 * Extension that asks the backend for the caller's referral code through the
 * referrals:ensureMyCode mutation, sending no arguments.
 */
package app.convex

import app.data.model.ReferralCodeDto
import dev.convex.android.ConvexClientWithAuth

suspend fun ConvexClientWithAuth.ensureReferralCode(): ReferralCodeDto {
    return mutation("referrals:ensureMyCode", emptyMap<String, String>())
}
