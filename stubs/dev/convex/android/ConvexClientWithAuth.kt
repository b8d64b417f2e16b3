// Stand-in for ConvexClientWithAuth of the Convex Android client (dev.convex:android-
// convexmobile, not served here): a [ConvexClient] that signs in through an [AuthProvider],
// sends its ID token with every call and reports the sign-in state. Written from the app's
// callers, which use it without a type argument.
package dev.convex.android

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class ConvexClientWithAuth(deploymentUrl: String, private val authProvider: AuthProvider<*>) : ConvexClient(deploymentUrl) {
    private val state = MutableStateFlow<AuthState<*>>(AuthState.Unauthenticated)

    val authState: StateFlow<AuthState<*>> = state

    /** Signs in with what the provider has stored; a later null token signs the client out. */
    suspend fun loginFromCache(): Result<*> = login(authProvider)

    private suspend fun <T> login(provider: AuthProvider<T>): Result<T> {
        state.value = AuthState.AuthLoading
        val result = provider.loginFromCache { token ->
            ffiClient.setAuth(token)
            if (token == null) state.value = AuthState.Unauthenticated
        }
        result.onSuccess {
            ffiClient.setAuth(provider.extractIdToken(it))
            state.value = AuthState.Authenticated(it)
        }.onFailure {
            ffiClient.setAuth(null)
            state.value = AuthState.Unauthenticated
        }
        return result
    }

    suspend fun logout(context: Context): Result<Void?> {
        val result = authProvider.logout(context)
        ffiClient.setAuth(null)
        state.value = AuthState.Unauthenticated
        return result
    }
}
