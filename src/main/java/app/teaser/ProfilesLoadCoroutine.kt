package app.teaser

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/** Marks the state as loaded after 6 seconds if the profiles have not arrived yet. */
class ProfilesLoadCoroutine(private val viewModel: TeaserViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(6000)
        val state = viewModel._state
        // Does nothing once the collector has loaded, and keeps any profiles already present.
        if (!state.value.loaded) {
            state.value = UiState(true, state.value.profiles)
        }
    }
}
