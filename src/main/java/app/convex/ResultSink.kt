package app.convex

import app.data.model.PublicProfileDto
import app.data.model.RequestDto2
import app.data.model.VaultItemDto
import dev.convex.android.ConvexError
import dev.convex.android.InternalError
import dev.convex.android.QuerySubscriber
import dev.convex.android.ServerError
import dev.convex.android.jsonApi
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.SendChannel

/**
 * The producer some live queries send into: each decoded value, or the failure, as a Result (as
 * the client's typed `subscribe` gives them).
 */
internal typealias ResultSink = ProducerScope<Result<Any?>>

/** Sends each value decoded to [T], or the failure, into [sink] as a Result. */
internal inline fun <reified T> ResultSender(sink: SendChannel<Result<Any?>>): QuerySubscriber = object : QuerySubscriber {
    override fun onUpdate(value: String) {
        sink.trySend(
            try {
                Result.success(jsonApi.decodeFromString<T>(value))
            } catch (e: Throwable) {
                Result.failure(InternalError("Failed to decode JSON, ensure you're using types compatible with Convex in your return value", e))
            }
        )
    }

    override fun onError(message: String, value: String?) {
        sink.trySend(Result.failure(if (value != null) ConvexError(message, value) else ServerError(message)))
    }
}

/*
 * The merged subscriber of the compiled app took a case number that picked the value's type; a
 * [ResultSink] carries no type, so here the number picks it, as each caller passes it.
 */
internal fun QueryResultForwarder(sink: ResultSink, case: Int): QuerySubscriber = when (case) {
    // matchRequests:mineReceived, matchRequests:mineSent
    17, 18 -> ResultSender<List<RequestDto2>>(sink)
    // matrimonialProfiles:getPublic
    25 -> ResultSender<PublicProfileDto?>(sink)
    else -> throw IllegalArgumentException("No query value type for case $case")
}

/** The name the vault items subscription gives [QueryResultForwarder]'s vault case. */
internal fun QueryResultSender(sink: ResultSink, case: Int): QuerySubscriber = when (case) {
    // vaultItems:listMine
    17 -> ResultSender<List<VaultItemDto>>(sink)
    else -> throw IllegalArgumentException("No query value type for case $case")
}
