package app.navigation

import androidx.compose.runtime.MutableState
import app.data.model.Profile
import app.di.AppContainer
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

/**
 * Collecteur du profil synchronisé : publie chaque profil reçu et, au premier
 * profil absent, soumet une seule fois des valeurs nulles.
 */
class GuardedFlowCollector(
    private val state: MutableState<OnboardingState>,
    private val hasLoadedOnboarding: Ref.BooleanRef,
    private val app: AppContainer,
) : FlowCollector<Result<Profile?>> {

    override suspend fun emit(value: Result<Profile?>) {
        // Failures are ignored, so the last published state stays.
        value.onSuccess {
            state.value = OnboardingState.Loaded(it)
            // Loaded(null) is still published; only the first null triggers the submission with
            // null gender and phone.
            if (it == null && !hasLoadedOnboarding.element) {
                hasLoadedOnboarding.element = true
                app.sessionRepository.submitGenderAndPhone(gender = null, phoneE164 = null)
            }
        }
    }
}
