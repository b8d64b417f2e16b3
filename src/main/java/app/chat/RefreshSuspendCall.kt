/*
 * Suspends to fetch credits through the view model and returns that Result unchanged.
 */
package app.chat

private suspend fun refreshSuspendCall(repository: ThreadViewModel): Result<Any?> =
    repository.fetchCredits()
