/*
 * Wraps the disclosure-request backend functions. The one-shot methods run a Convex mutation on
 * the IO dispatcher and hand back a Result instead of throwing. The observe methods turn live
 * query subscriptions into flows of plain lists. Every one-shot method except createMeetRequest
 * sends just a requestId argument. No state is held beyond the client, so the methods carry no
 * call-order requirement.
 */
package app.convex

import app.data.model.AcceptRequestResultDto
import app.data.model.DisclosureRequestDto
import app.data.model.SendRequestResultDto
import dev.convex.android.ConvexClientWithAuth
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.withContext

class ConvexRepository2(
    private val client: ConvexClientWithAuth,
) {
    /**
     * Runs the accept mutation and returns its result; any exception from the client becomes a
     * failed Result rather than escaping.
     */
    suspend fun getRequest(requestId: String): Result<AcceptRequestResultDto> = runCatching {
        withContext(Dispatchers.IO) {
            client.mutation<AcceptRequestResultDto>(
                "disclosureRequests:accept",
                mapOf("requestId" to requestId),
            )
        }
    }

    suspend fun cancelRequest(requestId: String): Result<Unit> = runCatching {
        withContext(Dispatchers.IO) {
            client.mutation<Unit>(
                "disclosureRequests:cancel",
                mapOf("requestId" to requestId),
            )
        }
    }

    /**
     * Sends the request to the revoke mutation.
     */
    suspend fun completeRequest(requestId: String): Result<Unit> = runCatching {
        withContext(Dispatchers.IO) {
            client.mutation<Unit>(
                "disclosureRequests:revoke",
                mapOf("requestId" to requestId),
            )
        }
    }

    /**
     * On IOException the subscription restarts at once, with no limit; any other error ends the
     * flow. The readers (the reminders, the profile tab) take plain lists: a failed Result is
     * skipped and the feed goes on.
     */
    fun observePendingRequests() = client.subscribe<List<DisclosureRequestDto>>("disclosureRequests:inbox").retryWhen { cause, _ -> cause is IOException }.catch { e -> emit(Result.failure(Exception("Failed to subscribe: ${e.message}"))) }.mapNotNull { it.getOrNull() }.flowOn(Dispatchers.IO)

    /** The name the container's reminders provider gives [observePendingRequests]. */
    fun getPendingRequests() = observePendingRequests()

    /**
     * Same retry, catch and filtering pipeline as observePendingRequests, but over the outbox
     * query, so failed results are dropped rather than delivered.
     */
    fun observeRequests() = client.subscribe<List<DisclosureRequestDto>>("disclosureRequests:outbox").retryWhen { cause, _ -> cause is IOException }.catch { e -> emit(Result.failure(Exception("Failed to subscribe: ${e.message}"))) }.mapNotNull { it.getOrNull() }.flowOn(Dispatchers.IO)

    suspend fun createMeetRequest(
        targetProfileId: String,
        message: String?,
        lat: Double,
        lng: Double,
        accuracy: Double?,
    ): Result<SendRequestResultDto> = runCatching {
        // Optional arguments are left out of the map instead of being sent as null; lat and lng
        // are always present.
        val args = buildMap<String, Any?> {
            put("targetProfileId", targetProfileId)
            // A message of "  hi " is sent as "hi", while null, empty or all-whitespace text omits
            // the key entirely.
            if (!message.isNullOrBlank()) put("message", message.trim())
            put("lat", lat)
            put("lng", lng)
            if (accuracy != null) put("accuracy", accuracy)
        }
        withContext(Dispatchers.IO) {
            client.mutation<SendRequestResultDto>(
                "disclosureRequests:request",
                args,
            )
        }
    }

    /**
     * Sends the request to the decline mutation.
     */
    suspend fun removeRequest(requestId: String): Result<Unit> = runCatching {
        withContext(Dispatchers.IO) {
            client.mutation<Unit>(
                "disclosureRequests:decline",
                mapOf("requestId" to requestId),
            )
        }
    }
}
