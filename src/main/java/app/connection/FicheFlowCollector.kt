package app.connection

import app.data.model.MyProfileDto
import app.data.model.OnboardingStateDto
import app.data.model.PlatformPricingDto
import app.data.model.PlatformRulesDto
import app.data.model.PublicProfileDto
import kotlinx.coroutines.flow.FlowCollector

/**
 * Puts each of the fiche screen's sources into FicheViewModel; index picks the source: 0 the
 * fiche viewed, 1 the viewer's own fiche, 2 the viewer's onboarding state (its identity
 * document), 3 pricing, 4 the platform's rules. A failed result leaves the previous value;
 * a failed fiche shows its error.
 */
@Suppress("UNCHECKED_CAST")
class FicheFlowCollector(private val viewModel: FicheViewModel, private val index: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (index) {
            0 -> (value as Result<PublicProfileDto?>).fold(
                onSuccess = {
                    viewModel.profileState.value = it
                    viewModel.profileLoadingState.value = true
                    viewModel.reportState.value = null
                },
                onFailure = { e ->
                    viewModel.reportState.value = app.auth.ConvexErrors.getErrorMessageOr("Impossible de charger cette fiche.", e)
                },
            )
            1 -> (value as Result<MyProfileDto?>).onSuccess {
                viewModel.matchState.value = it
                viewModel.requestInProgress.value = true
            }
            2 -> (value as Result<OnboardingStateDto?>).onSuccess { viewModel.referralState.value = it?.idDocument }
            3 -> viewModel.subscriptionState.value = value as PlatformPricingDto?
            else -> (value as Result<PlatformRulesDto?>).onSuccess { viewModel.plansState.value = it }
        }
    }
}
