/*
 * Returns the repository's getRequest Result for the given id unchanged.
 */
package app.connection2

suspend fun FetchReceivedResult(viewModel: MatchRequestsViewModel, requestId: String): Result<Unit> {
    return viewModel.matchRepository.getRequest(requestId)
}
