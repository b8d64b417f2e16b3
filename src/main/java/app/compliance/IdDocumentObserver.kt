/*
 * Streams the user's ID review, with retries, into the collector's ID-review branch (mode 3).
 */
package app.compliance

class IdDocumentObserver(
    private val viewModel: ComplianceViewModel,
) {
    suspend fun run() {
        viewModel.verificationRepository.observeWithRetry().collect(UiStateCollector(viewModel, 3))
    }
}
