/*
 * Seeds a shared connection-state holder from the session repository's cached profile.
 */
package app.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import app.di.AppContainer

/**
 * Resolves [connectionState] from the cached local profile while it is still
 * [ConnectionState.UNKNOWN].
 */
@Composable
internal fun ConnectionStateLoader(
    repositoryFlow: AppContainer,
    connectionState: MutableState<ConnectionState>,
) {
    LaunchedEffect(repositoryFlow) {
        val cached = repositoryFlow.sessionRepository.loadCachedProfile()
        // Checked after the load returns, so a value another writer set meanwhile wins; a null
        // profile changes nothing.
        if (connectionState.value == ConnectionState.UNKNOWN && cached != null) {
            connectionState.value = cached.connectionState()
        }
    }
}
