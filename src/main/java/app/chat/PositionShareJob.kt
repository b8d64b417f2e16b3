package app.chat

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeoutOrNull

/** [continuation] is the unused slot of the suspend lambda RecordingResetAction launches. */
class PositionShareJob(private val vm: ThreadViewModel, private val continuation: Continuation<*>? = null) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        // Gives up after ten seconds, and a timeout is handled as an unavailable position.
        val position = withTimeoutOrNull(10_000L) { LocationFetchJob(vm).run() }
        vm.vaultRepositoryFlagReset.value = false
        if (position == null) {
            vm.errorMessage.value = "Position indisponible : autorisez l'accès à votre position pour la partager."
        } else {
            // A position found clears "Position indisponible…" of an earlier try.
            vm.errorMessage.value = null
            vm.locationPreview.value = null
            vm.sharedLocation.value = Coordinates(position.first, position.second)
        }
    }
}
