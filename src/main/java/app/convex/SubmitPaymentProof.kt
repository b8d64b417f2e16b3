/*
 * Runs the paymentProofs:submit mutation once and returns its result decoded as a JSON string,
 * typed as Any?. A ClientException is converted with toError before it is rethrown. A decode
 * failure becomes an InternalError that keeps the original cause.
 */
package app.convex

import dev.convex.android.ClientException
import dev.convex.android.ConvexClientWithAuth
import dev.convex.android.InternalError
import dev.convex.android.jsonApi
import dev.convex.android.toError
import dev.convex.android.toJsonElement
import kotlinx.serialization.builtins.serializer

suspend fun ConvexClientWithAuth.submitPaymentProof(args: MutableMap<String, Any?>): Any? {
    val rawResult = try {
        // Each argument value is sent to Convex as a JSON string.
        ffiClient.mutation("paymentProofs:submit", args.mapValues { it.value.toJsonElement().toString() })
    } catch (e: ClientException) {
        throw e.toError()
    }
    try {
        // Only a JSON string decodes here, so any other reply, such as an object, ends in the
        // catch below.
        return jsonApi.decodeFromString(String.serializer(), rawResult)
    } catch (e: Throwable) {
        throw InternalError("Failed to decode JSON, ensure you're using types compatible with Convex in your return value", e)
    }
}
