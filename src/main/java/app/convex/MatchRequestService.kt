/*
 * Gives a member a live feed of their credit requests and suspend actions to request, accept,
 * decline or cancel them. Each action builds its argument map and runs the Convex call on the IO
 * dispatcher inside runCatching, so callers always get a Result rather than an exception.
 */
package app.convex

import app.data.model.RequestsDto
import dev.convex.android.ConvexClientWithAuth
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

class MatchRequestService(private val convex: ConvexClientWithAuth) {

    /**
     * The member's received and sent credit requests, live from `creditRequests:mine`; a failure
     * arrives as a failed Result.
     */
    fun observeRequests(): Flow<Result<RequestsDto>> = convex.subscribe<RequestsDto>("creditRequests:mine")

    /**
     * Returns the server's String reply to `creditRequests:request`.
     */
    suspend fun requestCredits(matchId: String, amount: Int): Result<String> = runCatching {
        val arguments = mapOf(
            "matchId" to matchId,
            "amount" to amount.toDouble()
        )
        withContext(Dispatchers.IO) { convex.mutation<String>("creditRequests:request", arguments) }
    }

    suspend fun acceptRequest(requestId: String): Result<Unit> = runCatching {
        val arguments = mapOf("requestId" to requestId)
        // The explicit Unit type throws away whatever the call returns.
        withContext<Unit>(Dispatchers.IO) { acceptCreditRequest(convex, arguments) }
    }

    suspend fun declineRequest(requestId: String): Result<Unit> = runCatching {
        val arguments = mapOf("requestId" to requestId)
        // Same wrapping as accept, with the decline call.
        withContext<Unit>(Dispatchers.IO) { convex.declineCreditRequest(arguments) }
    }

    suspend fun cancelRequest(requestId: String): Result<Unit> = runCatching {
        val arguments = mapOf("requestId" to requestId)
        // Same wrapping as accept, with the cancel call.
        withContext<Unit>(Dispatchers.IO) { cancelCreditRequest(convex, arguments) }
    }
}
