package app.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * Falls back to [ConnectionState.ALLOWED] if the connection state is still
 * [ConnectionState.UNKNOWN] after eight seconds.
 */
@Composable
internal fun ConnectionStateTimeout(connectionState: MutableState<ConnectionState>) {
    LaunchedEffect(Unit) {
        // The Unit key starts this countdown once. Only a still-UNKNOWN value becomes ALLOWED
        // after 8,000 ms.
        delay(8_000)
        if (connectionState.value == ConnectionState.UNKNOWN) {
            connectionState.value = ConnectionState.ALLOWED
        }
    }
}
