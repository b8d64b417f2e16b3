package app.auth

import dev.convex.android.AuthState
import dev.convex.android.ConvexClientWithAuth
import kotlinx.coroutines.flow.first

/**
 * Attente de l'état d'authentification du client Convex.
 */
class AuthStateProbe(private val auth: ConvexClientWithAuth) {

    /**
     * Suspend jusqu'à ce que le client soit authentifié
     * ([AuthState.Authenticated]), puis retourne `true`.
     */
    suspend fun probe(): Boolean {
        // Suspends until the first Authenticated state. It never returns false, and it waits
        // indefinitely if that state never comes.
        auth.authState.first { it is AuthState.Authenticated<*> }
        return true
    }
}
