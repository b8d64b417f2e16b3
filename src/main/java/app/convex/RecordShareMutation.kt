/*
 * Posts the "metrics:recordShare" mutation and decodes the JSON reply as a nullable Unit, so
 * callers get no data back. ClientException is mapped through toError, and any decoding failure
 * turns into an InternalError.
 */
package app.convex

import dev.convex.android.ClientException
import dev.convex.android.ConvexClientWithAuth
import dev.convex.android.InternalError
import dev.convex.android.jsonApi
import dev.convex.android.toError
import dev.convex.android.toJsonElement
import kotlinx.serialization.decodeFromString

suspend fun recordShareMutation(convex: ConvexClientWithAuth, args: Map<String, Any?>): Unit? {
        try {
            // Each argument value becomes a JSON string before the call, because the mutation
            // takes string values.
            val result = convex.ffiClient.mutation("metrics:recordShare", args.mapValues { it.value.toJsonElement().toString() })
            try {
                return jsonApi.decodeFromString<Unit?>(result)
            } catch (e: Throwable) {
                throw InternalError("Failed to decode JSON, ensure you're using types compatible with Convex in your return value", e)
            }
        } catch (e: ClientException) {
            throw e.toError()
        }
    }
