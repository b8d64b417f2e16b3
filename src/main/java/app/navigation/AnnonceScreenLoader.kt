package app.navigation

import androidx.compose.runtime.ProduceStateScope
import app.di.AppContainer
import dev.convex.android.AuthState
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * Producteur de l'état d'onboarding : lance la lecture du cache et le délai
 * de secours, attend une session authentifiée, puis suit le profil synchronisé.
 */
class AnnonceScreenLoader(private val app: AppContainer) :
    suspend (ProduceStateScope<OnboardingState>) -> Unit {

    override suspend fun invoke(state: ProduceStateScope<OnboardingState>) {
        // Lecture du profil en cache
        state.launch {
            val cached = app.sessionRepository.loadCachedProfile()
            // Only replaces Loading, so a late cache read never overwrites a synced profile or the
            // pseudonym fallback.
            if (cached != null && state.value == OnboardingState.Loading) {
                state.value = OnboardingState.Loaded(cached)
            }
        }
        // Si toujours "Chargement…" après 8 s, on affiche la saisie du pseudonyme
        state.launch {
            // Fallback when neither cache nor sync has produced a state within 8000 ms.
            delay(8000)
            if (state.value == OnboardingState.Loading) {
                state.value = OnboardingState.Pseudonym
            }
        }
        // Attend une session authentifiée
        app.avatarCache.client.authState.filterIsInstance<AuthState.Authenticated<*>>().first()
        // Synchronisation du profil
        val hasLoadedOnboarding = Ref.BooleanRef()
        // Sync starts only once authenticated; the shared flag limits the null submission to once
        // per invoke.
        app.sessionRepository.loadProfile()
            .collect(GuardedFlowCollector(state, hasLoadedOnboarding, app))
    }
}
