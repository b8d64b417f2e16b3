/*
 * Sends the "userProfiles:recordLaunch" mutation with the given arguments and decodes the reply as
 * a nullable Unit. Client errors surface through toError, and a reply that cannot be decoded is
 * rethrown as an InternalError carrying the original exception.
 */
package app.convex

import dev.convex.android.ClientException
import dev.convex.android.ConvexClientWithAuth
import dev.convex.android.InternalError
import dev.convex.android.jsonApi
import dev.convex.android.toError
import dev.convex.android.toJsonElement
import kotlinx.serialization.decodeFromString

suspend fun recordLaunchMutation(convex: ConvexClientWithAuth, args: Map<String, Any?>): Unit? {
        try {
            // mapValues keeps each key and replaces its value with that value's JSON text.
            val result = convex.ffiClient.mutation("userProfiles:recordLaunch", args.mapValues { it.value.toJsonElement().toString() })
            try {
                return jsonApi.decodeFromString<Unit?>(result)
            } catch (e: Throwable) {
                throw InternalError("Failed to decode JSON, ensure you're using types compatible with Convex in your return value", e)
            }
        } catch (e: ClientException) {
            throw e.toError()
        }
    }
