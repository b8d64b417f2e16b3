/*
 * Starts the compliance hold subscription once the user is signed in and routes its results to the
 * mode-1 collector.
 */
package app.compliance

import app.convex.ComplianceHoldSubscription
import dev.convex.android.AuthState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn

class HoldStatusObserver(
    private val authState: StateFlow<AuthState<*>>,
    private val viewModel: ComplianceViewModel,
) {
    suspend fun run() {
        // Suspends until the first Authenticated value; only that first match gates the
        // subscription.
        authState.first { it is AuthState.Authenticated<*> }
        ComplianceHoldSubscription(viewModel.complianceRepository.convex)().flowOn(Dispatchers.IO).collect(
            UiStateCollector(viewModel, 1),
        )
    }
}
