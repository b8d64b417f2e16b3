/*
 * Runs the disclosureGrants:grant mutation through the client's ffiClient, after turning each
 * argument value into a JSON string. The reply is decoded as a JSON string and returned as Any?.
 * Decode failures become InternalError, and client failures are converted with toError.
 */
package app.convex

import dev.convex.android.ClientException
import dev.convex.android.ConvexClientWithAuth
import dev.convex.android.InternalError
import dev.convex.android.jsonApi
import dev.convex.android.toError
import dev.convex.android.toJsonElement
import kotlinx.serialization.builtins.serializer

public suspend fun ConvexClientWithAuth.grant(args: Map<String, Any?>): Any? {
    try {
        val client = ffiClient;
        val encodedArgs = args.mapValues { it.value.toJsonElement().toString() };
        val result = client.mutation("disclosureGrants:grant", encodedArgs);
        try {
            // Only a JSON string decodes here, so a reply that is an object, number or null raises
            // InternalError.
            return jsonApi.decodeFromString(String.serializer(), result);
        } catch (e: Throwable) {
            throw InternalError("Failed to decode JSON, ensure you're using types compatible with Convex in your return value", e);
        }
    } catch (e: ClientException) {
        throw e.toError();
    }
}
