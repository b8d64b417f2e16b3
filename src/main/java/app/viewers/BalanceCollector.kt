/*
 * Suspends collecting balanceRepository updates into UpdateCollector kind 1 until the flow ends.
 */
package app.viewers

class BalanceCollector(private val viewModel: PhotoVisibilityCallback) {
    suspend fun invokeSuspend(): Unit {
        viewModel.balanceRepository.observe().collect(UpdateCollector(viewModel, 1))
    }
}
