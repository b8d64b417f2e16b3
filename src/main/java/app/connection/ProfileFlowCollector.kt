/*
 * Subscribes to the public profile whose id is the fiche id and passes each emission to
 * FicheFlowCollector under tag 0.
 */
package app.connection

import app.convex.publicProfileSubscription
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.retryWhen

class ProfileFlowCollector(private val viewModel: FicheViewModel) {
    suspend operator fun invoke() {
        val profileRepository = viewModel.profileRepository
        val profileFlow = callbackFlow { publicProfileSubscription(this, profileRepository.convexClient, mapOf("profileId" to viewModel.ficheId)) }
        // IOExceptions restart the subscription with no limit or delay. Any other error is emitted
        // as a failed Result and ends the flow. flowOn runs the subscription, retries and catch on
        // the IO dispatcher.
        profileFlow
            .retryWhen { cause, _ -> cause is IOException }
            .catch { emit(Result.failure(it)) }
            .flowOn(Dispatchers.IO)
            .collect(FicheFlowCollector(viewModel, 0))
    }
}
