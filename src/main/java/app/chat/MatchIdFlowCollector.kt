/*
 * Turns a Convex subscription for one match, keyed by the chat id, into a flow of match updates.
 * It then collects that flow with a HomeMapFragment bound to the thread view model, and invoke
 * suspends while collection runs.
 */
package app.chat

import app.convex.ConvexSubscription
import app.convex.PredictionsQuery
import app.util.MatchErrorHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class MatchIdFlowCollector(
    private val viewModel: ThreadViewModel,
    private val chatId: String,
) {
    // Follows the live subscription for this match and hands every update to the view model
    suspend operator fun invoke() {
        val convex = viewModel.convex
        val args = mapOf("matchId" to chatId)
        val subscription = flow(ConvexSubscription(convex.client, args, null))
        val updates = MatchUpdatesFlow(subscription, PredictionsQuery(4, null, 12))
        // catch comes before flowOn, so errors raised upstream on the IO dispatcher reach
        // MatchErrorHandler, while collection itself stays in the caller's context.
        updates
            .catch(MatchErrorHandler(3, null, 14))
            .flowOn(Dispatchers.IO)
            .collect(HomeMapFragment(viewModel, 11))
    }
}
