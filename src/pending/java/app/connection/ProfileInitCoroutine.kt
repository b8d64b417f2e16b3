/*
 * Runs MappedFlow(...).l() on the auth state. It then launches separate view-model-scoped
 * coroutines that listen for call presence and fold repository streams into the screen state. Each
 * collector replaces the state with a copy that changes only its own fields, so the streams update
 * independently.
 */
package app.connection

import androidx.lifecycle.viewModelScope
import app.filter.MappedFlow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import app.flow.l

suspend fun ProfileInitCoroutine(viewModel: FicheViewModel) {
    MappedFlow(viewModel.authState, 7).l()
    // The launched coroutines outlive this function's return and end with viewModelScope.
    viewModel.viewModelScope.launch { listenCallPresence(viewModel) }
    viewModel.viewModelScope.launch { viewModel.repository.observeProfile(viewModel.reference).onEach {
            // isBlocked is true when the blocked ids emitted with the profile contain this
            // screen's reference.
            viewModel.state.value = viewModel.state.value.copy(profile = it.profile, isBlocked = it.blockedUserIds.contains(viewModel.reference))
            Unit
        }.l() }
    viewModel.viewModelScope.launch { viewModel.repository.observeMySubscriptionStatus().onEach {
            viewModel.state.value = viewModel.state.value.copy(subscriptionStatus = it)
            Unit
        }.l() }
    viewModel.viewModelScope.launch { viewModel.repository.observeMySubscription().onEach {
            viewModel.state.value = viewModel.state.value.copy(subscription = it)
            Unit
        }.l() }
    viewModel.viewModelScope.launch { viewModel.repository.observeVaultStatus().onEach {
            viewModel.state.value = viewModel.state.value.copy(hasVault = it.hasVault)
            Unit
        }.l() }
    viewModel.viewModelScope.launch { viewModel.repository.observeOffers().onEach {
            // The first offers emission clears isLoading, and the other offer fields keep their
            // values.
            viewModel.offersState.value = viewModel.offersState.value.copy(
                outgoing = it.outgoing,
                isLoading = false,
            )
            Unit
        }.l() }
}
