package app.connection2

import app.convex.CancelMatchRequestCall
import app.convex.DeclineMatchRequestCall
import app.convex.acceptMatchRequestMutation
import app.convex.matchReceivedSubscription
import app.convex.matchSentSubscription
import app.data.model.AcceptRequestResultDto
import dev.convex.android.ConvexClientWithAuth
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.withContext

/** The match requests the request screens read and act on (`matchRequests:*`). */
typealias MatchRequestDto = app.data.model.RequestDto2

/**
 * The match-request calls MatchRequestsViewModel makes, written from its callers over the
 * client's matchRequests functions: accept (gives the discussion), decline (getRequest), cancel,
 * offer the acceptance token (completeRequest), and the received and sent lists.
 */
class MatchRequestRepository(private val convex: ConvexClientWithAuth) {
    suspend fun acceptRequest(requestId: String): Result<AcceptRequestResultDto> =
        acceptMatchRequestMutation(convex, requestId)

    suspend fun getRequest(requestId: String): Result<Unit> = runCatching {
        withContext(Dispatchers.IO) { DeclineMatchRequestCall(convex, mapOf("requestId" to requestId))() }
        Unit
    }

    suspend fun cancelRequest(requestId: String): Result<Unit> = runCatching {
        withContext(Dispatchers.IO) { CancelMatchRequestCall(convex, mapOf("requestId" to requestId))() }
        Unit
    }

    suspend fun completeRequest(requestId: String): Result<Unit> = runCatching {
        withContext(Dispatchers.IO) { convex.mutation<Unit?>("matchRequests:sponsorAcceptance", mapOf("requestId" to requestId)) }
        Unit
    }

    /** An IOException resubscribes; any other error is emitted once as a failure. */
    @Suppress("UNCHECKED_CAST")
    fun received(): Flow<Result<List<MatchRequestDto>>> =
        callbackFlow { matchReceivedSubscription(this, convex) }
            .map { it as Result<List<MatchRequestDto>> }
            .retryWhen { cause, _ -> cause is IOException }
            .catch { emit(Result.failure(it)) }
            .flowOn(Dispatchers.IO)

    @Suppress("UNCHECKED_CAST")
    fun sent(): Flow<Result<List<MatchRequestDto>>> =
        callbackFlow { matchSentSubscription(this, convex) }
            .map { it as Result<List<MatchRequestDto>> }
            .retryWhen { cause, _ -> cause is IOException }
            .catch { emit(Result.failure(it)) }
            .flowOn(Dispatchers.IO)
}
