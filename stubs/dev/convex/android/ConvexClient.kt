// Stand-in for ConvexClient of the Convex Android client (dev.convex:android-convexmobile, not
// served here). It talks to the in-process deployment for its URL (ConvexDeployment.at(url));
// the typed calls encode the arguments to JSON, decode the result with [jsonApi], and turn the
// core's [ClientException] into the app-facing errors. Written from the app's callers.
package dev.convex.android

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

open class ConvexClient(deploymentUrl: String) {
    val ffiClient: MobileConvexClientInterface = ConvexDeployment.at(deploymentUrl).connect()

    /** A live query: each new value decoded to [T], each failure as a failed [Result]. */
    inline fun <reified T> subscribe(name: String, args: Map<String, Any?>? = null): Flow<Result<T>> = callbackFlow {
        val handle = try {
            ffiClient.subscribe(name, args.orEmpty().mapValues { it.value.toJsonElement().toString() }, object : QuerySubscriber {
                override fun onUpdate(value: String) {
                    trySend(
                        try {
                            Result.success(decodeValue<T>(value))
                        } catch (e: Throwable) {
                            Result.failure(InternalError("Failed to decode JSON, ensure you're using types compatible with Convex in your return value", e))
                        }
                    )
                }

                override fun onError(message: String, value: String?) {
                    trySend(Result.failure(if (value != null) ConvexError(message, value) else ServerError(message)))
                }
            })
        } catch (e: ClientException) {
            throw e.toError()
        }
        awaitClose { handle.cancel() }
    }

    suspend inline fun <reified T> query(name: String, args: Map<String, Any?>? = null): T =
        decodeResult(call { ffiClient.query(name, args.orEmpty().mapValues { it.value.toJsonElement().toString() }) })

    suspend inline fun <reified T> mutation(name: String, args: Map<String, Any?>? = null): T =
        decodeResult(call { ffiClient.mutation(name, args.orEmpty().mapValues { it.value.toJsonElement().toString() }) })

    suspend inline fun <reified T> action(name: String, args: Map<String, Any?>? = null): T =
        decodeResult(call { ffiClient.action(name, args.orEmpty().mapValues { it.value.toJsonElement().toString() }) })

    @PublishedApi
    internal suspend inline fun call(block: suspend () -> String): String = try {
        block()
    } catch (e: ClientException) {
        throw e.toError()
    }

    @PublishedApi
    internal inline fun <reified T> decodeResult(json: String): T = try {
        decodeValue<T>(json)
    } catch (e: Throwable) {
        throw InternalError("Failed to decode JSON, ensure you're using types compatible with Convex in your return value", e)
    }

    /**
     * A function that returns nothing gives `null`, which a call typed `Unit` takes as Unit; a
     * call typed `Any` gets the value as JSON, undecoded.
     */
    @PublishedApi
    internal inline fun <reified T> decodeValue(json: String): T = when {
        T::class == Any::class -> jsonApi.parseToJsonElement(json) as T
        json == "null" && T::class == Unit::class -> Unit as T
        else -> jsonApi.decodeFromString<T>(json)
    }
}
