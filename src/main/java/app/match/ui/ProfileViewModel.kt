/*
 * Builds the profile screen's state by collecting repository streams into one MutableStateFlow
 * that the UI reads through a read-only view. On construction it prefills identity from the
 * session and starts the streams that need no sign-in, entitlements and platform config. Once the
 * auth state first reports Authenticated, it starts one child coroutine per remaining stream. Each
 * of these writes its part of the state with update, so concurrent writers do not lose each
 * other's fields.
 */
package app.match.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.convex.AuthRepository
import app.convex.ConvexAuthWrapper
import app.convex.ConvexFlows
import app.convex.ConvexRepository2
import app.convex.ProfileRepository
import app.convex.StatusApi
import app.convex.SubscriptionApi
import app.convex.SyncRepository
import app.convex.VaultRepository
import app.auth.Authenticated as SignedInState
import app.convex.MyThreadsSubscription
import app.convex.ReferralStatsSubscription
import app.browse.pricing
import dev.convex.android.AuthState as ApplicationState3
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.retry
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * sessionState and authState are typed StateFlow<*> and are checked by type at runtime, so values
 * of other types are ignored.
 */
class ProfileViewModel(
    val profileRepository: ProfileRepository,
    entitlementsRepository: SyncRepository,
    matchRequestRepository: ConvexRepository2,
    statsRepository: ConvexAuthWrapper,
    internal val referralRepository: StatusApi,
    val authRepository: AuthRepository,
    internal val configRepository: ConvexFlows,
    vaultRepository: VaultRepository,
    subscriptionRepository: SubscriptionApi,
    sessionState: StateFlow<*>,
    authState: StateFlow<*>
) : ViewModel() {

    /**
     * Every collector writes here through update, which applies its copy as an atomic
     * read-modify-write, so fields set by other streams survive.
     */
    internal val uiState = MutableStateFlow(UiState())
    /**
     * Read-only view for the UI, so only this class changes the state.
     */
    val uiStateFlow =
        uiState.asStateFlow()

    internal var initialized = false

    /**
     * All launches use viewModelScope, so every collection stops when the view model is cleared.
     */
    init {
        // Prefill from the signed-in session
        val session = (sessionState.value as? SignedInState)?.user

        // Without a SignedInState session the prefill is skipped and email and accountName stay
        // null here.
        session?.let {
            uiState.update { state ->
                state.copy(
                    email = it.email,
                    accountName = it.name,
                )
            }
        }

        // Entitlements available before sign-in completes
        // Once authenticated, the entitlements stream also writes entitlement; whichever stream
        // emits last wins.
        viewModelScope.launch(block = ListenCoroutine(entitlementsRepository, this))

        // Platform config
        viewModelScope.launch {
            // Collects for the view model's lifetime, and each emission replaces versionGate as a
            // whole.
            configRepository.observeAndroidConfig().collect {
                uiState.update { state -> state.copy(versionGate = it) }
            }
        }

        // Wait for auth
        viewModelScope.launch {
            // Suspends until authState holds an Authenticated value and resumes at once if it
            // already does; if that never happens, none of the streams below start.
            authState.first { it is ApplicationState3.Authenticated<*> }

            // Each stream gets its own child coroutine, so one endless collect does not block the
            // others.
            // profileLoaded becomes true on the first emission even when the profile is null.
            launch(block = ViewFlowCollectCoroutine(this@ProfileViewModel))

            launch { entitlementsRepository.observe().collect(StateCollector(this@ProfileViewModel, 2)) }

            launch {
                // Each emission of pending requests replaces the whole received list.
                matchRequestRepository.observePendingRequests().collect {
                    uiState.update { state ->
                        state.copy(received = it)
                    }
                }
            }

            launch {
                // Each emission replaces the whole sent list.
                matchRequestRepository.observeRequests().collect {
                    uiState.update { state ->
                        state.copy(sent = it)
                    }
                }
            }

            launch {
                // retry() with no arguments resubscribes after every failure, and catch silently
                // ends collection on anything that still escapes. The upstream work runs on the IO
                // dispatcher while collect stays in the view model scope.
                MyThreadsSubscription(statsRepository.convex).subscribe()
                    .retry()
                    .catch {e->

                    }
                    .flowOn(Dispatchers.IO)
                    .collect{
                    // Only the count is kept, so an empty thread list gives 0.
                    uiState.update{p-> p.copy(threadsCount = it.size)}
                }
            }

            // The first photo row with a file wins; with none, myPhotoUrl becomes null.
            launch { vaultRepository.observeVaultItems().collect(StateCollector(this@ProfileViewModel, 6)) }

            // The platform's prices (credits:platformPricing), as the tokens card lists them.
            launch { subscriptionRepository.pricing().collect(StateCollector(this@ProfileViewModel, 7)) }
            launch {
                // Uses the same retry, catch and IO setup as the threads stream. Each stats value
                // is wrapped in Result.success, so this path never hands StateCollector a failure
                // Result.
                ReferralStatsSubscription(statsRepository.convex).subscribe()
                    .retry()
                    .catch {}
                    .flowOn(Dispatchers.IO)
                    .map { Result.success(it) }
                    .collect(StateCollector(this@ProfileViewModel, 8))
            }
        }
    }
}
