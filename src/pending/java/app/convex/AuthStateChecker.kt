package app.convex

import dev.convex.android.AuthState
import dev.convex.android.ConvexClientWithAuth
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first

class AuthRepository(
    val convex: ConvexClientWithAuth,
    private val authManager: AuthManager
) {
    // Suspends until the auth state has been resolved.
    suspend fun isSignedIn(): Boolean = coroutineScope {
        // Waits for the first state other than AuthLoading. If that never comes, this suspends
        // until cancelled.
        authManager.client().authState
            .filter { it !is AuthState.AuthLoading }
            .first()
        true
    }
}
