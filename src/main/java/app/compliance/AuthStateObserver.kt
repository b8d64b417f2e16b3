/*
 * Feeds every auth state to the mode-0 collector, which replaces the UI state only on
 * Unauthenticated.
 */
package app.compliance

import dev.convex.android.AuthState
import kotlinx.coroutines.flow.StateFlow

class AuthStateObserver(
    private val authState: StateFlow<AuthState<*>>,
    private val viewModel: ComplianceViewModel,
) {
    suspend fun run() {
        authState.collect(UiStateCollector(viewModel, 0)) // reset the UI state on sign-out
    }
}
