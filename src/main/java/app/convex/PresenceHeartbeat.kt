/*
 * Sends a presence heartbeat mutation and expects no payload back, converting client failures and
 * undecodable replies into library errors.
 */
package app.convex

import dev.convex.android.ClientException
import dev.convex.android.ConvexClientWithAuth
import dev.convex.android.InternalError
import dev.convex.android.jsonApi
import dev.convex.android.toError
import dev.convex.android.toJsonElement
import kotlinx.serialization.decodeFromString

suspend fun presenceHeartbeat(client: ConvexClientWithAuth, args: Map<String, Any?>) = try {
        client.ffiClient.mutation("presence:heartbeat", args.mapValues { it.value.toJsonElement().toString() }).let {
            try {
                // The reply must decode as Unit or null; any other payload is rethrown as an
                // InternalError that keeps the decoding cause.
                jsonApi.decodeFromString<Unit?>(it)
            } catch (e: Throwable) {
                throw InternalError(
                    "Failed to decode JSON, ensure you're using types compatible with Convex in your return value",
                    e
                )
            }
        }
    } catch (e: ClientException) {
        // Client exceptions from the mutation are converted with toError before being rethrown.
        throw e.toError()
    }
