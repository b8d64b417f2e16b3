/*
 * Triggers the container's logout whenever its auth state turns to REQUIRES_REAUTHENTICATION.
 */
package app.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.di.AppContainer

/**
 * Runs the container watcher only while the lifecycle is at least STARTED.
 */
@Composable
internal fun LifecycleCollector(lifecycleOwner: LifecycleOwner, repositoryFlow: AppContainer) {
    LaunchedEffect(lifecycleOwner, repositoryFlow) {
        // Below STARTED the collection is cancelled, and each return to STARTED begins a fresh
        // collection of the auth-state flow.
        lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            repositoryFlow.observeAuthState().collect { state ->
                if (state == AuthState.REQUIRES_REAUTHENTICATION) {
                    // Called for each matching emission, so repeated matches call it repeatedly.
                    repositoryFlow.logoutFlow()
                }
            }
        }
    }
}
