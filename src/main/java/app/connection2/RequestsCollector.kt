package app.connection2

import app.auth.ConvexErrors
import app.data.model.EntitlementDto
import app.data.model.OnboardingStateDto
import app.data.model.PlatformPricingDto
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * Puts each source of the requests screen into its state; kind picks the source: 0 received,
 * 1 sent (a failure shows the load error while the list has not loaded), 2 entitlement,
 * 3 pricing, 4 the member's identity document.
 */
@Suppress("UNCHECKED_CAST")
class RequestsCollector(private val viewModel: MatchRequestsViewModel, private val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val state = viewModel.mutableState
        when (kind) {
            0, 1 -> (value as Result<List<MatchRequestDto>>).fold(
                onSuccess = { list ->
                    state.update {
                        if (kind == 0) it.copy(received = list, receivedLoaded = true, loadError = null)
                        else it.copy(sent = list, sentLoaded = true, loadError = null)
                    }
                },
                onFailure = { e ->
                    state.update { it.copy(loadError = ConvexErrors.getErrorMessageOr("Impossible de charger vos demandes. Vérifiez votre connexion.", e)) }
                },
            )
            2 -> (value as Result<EntitlementDto?>).onSuccess { e -> state.update { it.copy(entitlement = e) } }
            3 -> state.update { it.copy(pricing = value as PlatformPricingDto?) }
            else -> (value as Result<OnboardingStateDto?>).onSuccess { o -> state.update { it.copy(idDocument = o?.idDocument) } }
        }
    }
}
