package app.chat

import kotlinx.coroutines.flow.update

/** Shares with [shareTarget], reports a failure, then updates the pending share set. */
internal suspend fun ThreadViewModel.shareTo(
    shareTarget: String,
) {
    requestRepository.fetchRequestStatus(shareTarget).onFailure {
        reportError(it, "Le partage a échoué. Réessayez.")
    }
    // Runs after a failure too; only the error report depends on the result.
    pendingShares.update { it - shareTarget }
}
