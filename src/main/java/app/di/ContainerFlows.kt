package app.di

import app.convex.tipsSubscription
import dev.convex.android.AuthState
import dev.convex.android.ConvexClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import premium.features.Feature
import premium.features.PremiumFeatures

/**
 * Whether a member is signed in, from the Convex client's auth state: the flag the notifications,
 * favourites and search-criteria view models wait on before loading (the container's
 * isAuthenticated).
 */
fun signedInFlow(authState: StateFlow<AuthState<*>>, scope: CoroutineScope): StateFlow<Boolean> =
    authState.map { it is AuthState.Authenticated<*> }
        .stateIn(scope, SharingStarted.Eagerly, authState.value is AuthState.Authenticated<*>)

/**
 * The feature teaser the viewers, conversation and profile screens show (the container's teaser):
 * the catalogue entry of the first of the member's tips (`tips:myTips`, keyed as the catalogue
 * and `tips:dismiss` are); none while the feed has no answer, fails or names no known tip.
 */
fun teaserFlow(client: ConvexClient, scope: CoroutineScope): StateFlow<Feature?> =
    client.tipsSubscription()
        .map { result -> result.getOrNull()?.firstNotNullOfOrNull { PremiumFeatures.FEATURES[it.key] } }
        .stateIn(scope, SharingStarted.Eagerly, null)
