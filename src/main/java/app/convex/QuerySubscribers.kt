package app.convex

import dev.convex.android.ConvexError
import dev.convex.android.InternalError
import dev.convex.android.QuerySubscriber
import dev.convex.android.ServerError
import dev.convex.android.jsonApi
import kotlinx.coroutines.channels.SendChannel

/*
 * The subscribers the typed subscriptions hand to `ffiClient.subscribe`: each value is decoded
 * to the channel's type and sent; a failure closes the channel with the app-facing error.
 */

/** Forwards each decoded value of a live query into [sink]. */
internal inline fun <reified T> ResultForwarder(sink: SendChannel<T>): QuerySubscriber = object : QuerySubscriber {
    override fun onUpdate(value: String) {
        try {
            sink.trySend(jsonApi.decodeFromString<T>(value))
        } catch (e: Throwable) {
            sink.close(InternalError("Failed to decode JSON, ensure you're using types compatible with Convex in your return value", e))
        }
    }

    override fun onError(message: String, value: String?) {
        sink.close(if (value != null) ConvexError(message, value) else ServerError(message))
    }
}

/** The name some subscriptions give [ResultForwarder]. */
internal inline fun <reified T> ConvexQueryListener(sink: SendChannel<T>): QuerySubscriber = ResultForwarder(sink)

/** The name some subscriptions give [ResultForwarder]. */
internal inline fun <reified T> ConvexQueryListener(sink: SendChannel<T>, @Suppress("UNUSED_PARAMETER") case: Int): QuerySubscriber = ResultForwarder(sink)

/** The name some subscriptions give [ResultForwarder]. */
internal inline fun <reified T> SubscriptionCallback(sink: SendChannel<T>): QuerySubscriber = ResultForwarder(sink)

/*
 * The merged subscriber of the compiled app took a case number that picked the value's type; here
 * the sink's type picks it, and the number is not read.
 */
internal inline fun <reified T> ResultForwarder(sink: SendChannel<T>, @Suppress("UNUSED_PARAMETER") case: Int): QuerySubscriber = ResultForwarder(sink)

/** The name some subscriptions give [ResultForwarder]. */
internal inline fun <reified T> QueryResultSubscriber(sink: SendChannel<T>, @Suppress("UNUSED_PARAMETER") case: Int): QuerySubscriber = ResultForwarder(sink)

/** The name some subscriptions give [ResultForwarder]. */
internal inline fun <reified T> ProducerQuerySubscriber(sink: SendChannel<T>, @Suppress("UNUSED_PARAMETER") case: Int): QuerySubscriber = ResultForwarder(sink)

/** The name some subscriptions give [ResultForwarder]. */
internal inline fun <reified T> ChannelSubscriber(sink: SendChannel<T>, @Suppress("UNUSED_PARAMETER") case: Int): QuerySubscriber = ResultForwarder(sink)
