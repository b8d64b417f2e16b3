/*
 * Returns the repository's cancelRequest Result for the given id unchanged.
 */
package app.connection2

suspend fun FetchSentResult(viewModel: MatchRequestsViewModel, requestId: String): Result<Unit> {
    return viewModel.matchRepository.cancelRequest(requestId)
}
