package app.convex

import app.data.model.OnboardingStateDto
import dev.convex.android.ConvexClient
import kotlinx.coroutines.flow.Flow

/**
 * Live subscription to the current user's onboarding state.
 */
suspend fun ConvexClient.onboardingStateSubscriber(): Flow<Result<OnboardingStateDto?>> {
    // An empty argument map is sent, so no user id is passed from here.
    return subscribe(
        name = "userProfiles:onboardingState",
        args = emptyMap<String, Any>(),
    )
}
