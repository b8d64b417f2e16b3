package app.convex

import dev.convex.android.ConvexClientWithAuth

/**
 * Calls the `verificationRequests:submitForReview` mutation, which takes no
 * arguments.
 */
internal class SubmitForReviewCall(val auth: ConvexClientWithAuth) {
    /** Trigger the review request. Returns nothing on success. */
    suspend operator fun invoke(): Unit = auth.mutation<Unit>("verificationRequests:submitForReview", emptyMap())
}
