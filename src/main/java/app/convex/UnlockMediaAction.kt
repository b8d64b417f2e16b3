/*
 * Runs the "messageThreads:unlockMedia" mutation and decodes its reply as a nullable Unit, so a
 * JSON null reply gives null. ClientException is rethrown after conversion with toError. Any
 * decoding failure becomes an InternalError that keeps the original exception as its cause.
 */
package app.convex

import dev.convex.android.ClientException
import dev.convex.android.ConvexClientWithAuth
import dev.convex.android.InternalError
import dev.convex.android.jsonApi
import dev.convex.android.toError
import dev.convex.android.toJsonElement
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

internal suspend fun UnlockMediaAction(auth: ConvexClientWithAuth, args: Map<String, Any?>): Unit? {
    val result = try {
        // Argument values are encoded to JSON strings here, in the same way as in the other
        // mutation helpers.
        val ffiArgs = args.mapValues { it.value.toJsonElement().toString() }
        auth.ffiClient.mutation("messageThreads:unlockMedia", ffiArgs)
    } catch (e: ClientException) {
        throw e.toError()
    }
    try {
        return jsonApi.decodeFromString(Unit.serializer().nullable, result)
    } catch (e: Throwable) {
        throw InternalError("Failed to decode JSON, ensure you're using types compatible with Convex in your return value", e)
    }
}
