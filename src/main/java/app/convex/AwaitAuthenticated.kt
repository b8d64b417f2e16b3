package app.convex

import dev.convex.android.AuthState
import dev.convex.android.ConvexClientWithAuth
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull

/** Returns true once the client is authenticated, waiting at most [timeoutMillis]. */
suspend fun ConvexClientWithAuth.awaitAuthenticated(timeoutMillis: Long): Boolean {
    // Checked first so an authenticated client returns without starting a timeout.
    if (authState.value is AuthState.Authenticated<*>) {
        return true
    }
    val result = withTimeoutOrNull(timeoutMillis) {
        authState.first { it is AuthState.Authenticated<*> }
        true
    }
    // A timeout yields null, which maps to false.
    return result == true
}
