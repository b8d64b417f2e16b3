package app.convex

import app.data.model.CallKind
import app.data.model.CallRecord
import app.data.model.CallStartResultDto
import app.data.model.CallTokenDto
import app.data.model.RingingCallDto as CallInfoDto
import dev.convex.android.ConvexClientWithAuth
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.transform
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.withContext

/**
 * Call signaling over the `calls:` Convex functions. [startCall] and
 * [acceptCall] relay the device's location in a geo arg. [watchCalls] is the
 * reactive call feed.
 */
class CallApi(private val convex: ConvexClientWithAuth) {

    /**
     * Start a call. The args carry the caller's current location
     * (matchId + kind + geo).
     */
    suspend fun startCall(
        matchId: String,
        kind: CallKind,
        lat: Double,
        lng: Double,
        accuracyMeters: Double?,
    ): Result<CallStartResultDto> = runCatching {
        // The value type is Any? because the nested geo map sits beside plain string fields.
        val args = buildMap<String, Any?> {
            put("matchId", matchId)
            put("kind", kind.value)
            // Geo is sent as a nested object. For example, buildGeo(52.5, 13.4, 12.0) gives
            // {lat=52.5, lng=13.4, accuracy=12.0}.
            put("geo", buildGeo(lat, lng, accuracyMeters))
        }
        withContext(Dispatchers.IO) {
            convex.mutation<CallStartResultDto>(
                name = "calls:start",
                args = args,
            )
        }
    }

    /** Reactive call feed; degrades to an empty list on failure. */
    fun watchCalls(): Flow<List<CallInfoDto>> =
        flow {
            // Same retry and fallback as the other feeds. A non-I/O failure ends the feed with one
            // empty list, the same value as having no ringing calls.
            convex.subscribe<List<CallInfoDto>>("calls:listRinging").collect { result ->
                emit(result.getOrThrow())
            }
        }
            // Retry transient I/O failures of the subscription.
            .retryWhen { cause, _ -> cause is IOException }
            .catch { emit(emptyList()) }
            .flowOn(Dispatchers.IO)

    /** Marks a call answered, relaying the callee's current location. */
    suspend fun acceptCall(
        callId: String,
        lat: Double,
        lng: Double,
        accuracyMeters: Double?,
    ): Result<Unit> = runCatching {
        // The callee's location uses the same geo shape as startCall, so both sides send matching
        // payloads.
        val args = mapOf(
            "callId" to callId,
            "geo" to buildGeo(lat, lng, accuracyMeters),
        )
        withContext(Dispatchers.IO) {
            convex.mutation<Unit?>("calls:accept", args)
        }
    }

    /** Caller-side cancel of a ringing call. */
    suspend fun cancelCall(callId: String): Result<Unit> = runCatching {
        val args = mapOf("callId" to callId)
        withContext(Dispatchers.IO) {
            convex.mutation<Unit?>("calls:cancel", args)
        }
    }

    /** Callee-side decline of a ringing call. */
    suspend fun declineCall(callId: String): Result<Unit> = runCatching {
        val args = mapOf("callId" to callId)
        withContext(Dispatchers.IO) {
            convex.mutation<Unit?>("calls:decline", args)
        }
    }

    /** Ends a call. */
    suspend fun endCall(callId: String): Result<Unit> = runCatching {
        val args = mapOf("callId" to callId)
        withContext(Dispatchers.IO) {
            convex.mutation<Unit?>("calls:end", args)
        }
    }

    /** Fetches the media token for a call. */
    suspend fun mintCallToken(callId: String): Result<CallTokenDto> = runCatching {
        val args = mapOf("callId" to callId)
        withContext(Dispatchers.IO) {
            // The token comes from a mutation rather than a subscription, so each call runs once
            // and the token is not kept here.
            convex.mutation<CallTokenDto>("calls:getToken", args)
        }
    }

    /** The thread's calls (`calls:forThread`), one record at a time; a failed update emits nothing. */
    fun observeThreadCalls(threadId: String): Flow<CallRecord?> =
        callbackFlow { ThreadCallsFlow(convex, mapOf("threadId" to threadId))(this) }
            .transform { result -> result.getOrNull()?.forEach { emit(it) } }

    /** Geo payload: lat+lng, accuracy only if known. */
    fun buildGeo(lat: Double, lng: Double, accuracyMeters: Double?): Map<String, Any?> =
        buildMap {
            put("lat", lat)
            put("lng", lng)
            // When accuracy is unknown the key is omitted rather than set to null. For example,
            // buildGeo(52.5, 13.4, null) gives {lat=52.5, lng=13.4}.
            if (accuracyMeters != null) put("accuracy", accuracyMeters)
        }
}
