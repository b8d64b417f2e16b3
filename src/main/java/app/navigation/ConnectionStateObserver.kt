/*
 * Copies each connection state the session repository emits into a shared state holder while this
 * composable stays in composition.
 */
package app.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import app.di.AppContainer

@Composable
internal fun ConnectionStateObserver(
    repositoryFlow: AppContainer,
    connectionState: MutableState<ConnectionState>,
) {
    // Collection restarts if the container instance changes.
    LaunchedEffect(repositoryFlow) {
        repositoryFlow.sessionRepository.connectionFlow().collect {
            connectionState.value = it
        }
    }
}
