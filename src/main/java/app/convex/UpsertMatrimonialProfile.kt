/*
 * Calls matrimonialProfiles:upsertMine on a client passed in as a parameter and returns the reply
 * decoded as a String. Client errors are converted with toError. Replies that are not a JSON
 * string become an InternalError.
 */
package app.convex

import dev.convex.android.ClientException
import dev.convex.android.ConvexClientWithAuth
import dev.convex.android.InternalError
import dev.convex.android.jsonApi
import dev.convex.android.toError
import dev.convex.android.toJsonElement
import kotlinx.serialization.builtins.serializer

suspend fun upsertMatrimonialProfile(convex: ConvexClientWithAuth, args: Map<String, Any?>?): String {
    val rawResult = try {
        // A null args map is sent as an empty map, so callers may omit arguments.
        convex.ffiClient.mutation("matrimonialProfiles:upsertMine", args?.mapValues { it.value.toJsonElement().toString() } ?: mapOf())
    } catch (e: ClientException) {
        throw e.toError()
    }
    try {
        return jsonApi.decodeFromString(String.serializer(), rawResult)
    } catch (e: Throwable) {
        throw InternalError("Failed to decode JSON, ensure you're using types compatible with Convex in your return value", e)
    }
}
