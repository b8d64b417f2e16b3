package app.convex

import app.data.model.OnboardingState
import dev.convex.android.ConvexClient
import kotlinx.coroutines.flow.Flow

/**
 * Live subscription to the current user's onboarding state.
 */
suspend fun ConvexClient.onboardingStateSubscriber(): Flow<Result<OnboardingState?>> {
    // An empty argument map is sent, so no user id is passed from here.
    return subscribe(
        name = "userProfiles:onboardingState",
        args = emptyMap<String, Any>(),
    )
}
