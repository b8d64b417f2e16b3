package app.screens

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

/** Fetches the own profile and stores it in the auth state unless [AuthState2.profileOverridden] is set. */
class FetchStatusCoroutine(
    @JvmField val viewModel: AuthViewModel,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(p1: CoroutineScope) {
        val profile = viewModel.repository.fetchSelfProfile()
        // A null profile leaves the state untouched.
        if (profile != null) {
            // The override check runs inside the atomic update, so an override set concurrently is
            // kept. A successful fetch clears the error.
            viewModel._authState.update { state ->
                if (!state.profileOverridden) state.copy(profile = profile, error = null) else state
            }
        }
    }
}
