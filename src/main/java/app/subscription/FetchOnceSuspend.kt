/*
 * Exposes the view model's referral fetch as a suspend function that returns its Result.
 */
package app.subscription

class FetchOnceSuspend(
    val viewModel: CaptureViewModel,
) : suspend () -> Result<Any?> {

    override suspend fun invoke(): Result<Any?> {
        return viewModel.fetchReferral()
    }
}
