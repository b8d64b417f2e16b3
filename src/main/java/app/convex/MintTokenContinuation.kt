/*
 * Calls the callsNode:mintToken action through the client's ffiClient, after turning each argument
 * value into a JSON string. The reply is decoded into a CallTokenDto and returned.
 */
package app.convex

import app.data.model.CallTokenDto
import dev.convex.android.ClientException
import dev.convex.android.ConvexClientWithAuth
import dev.convex.android.InternalError
import dev.convex.android.jsonApi
import dev.convex.android.toError
import dev.convex.android.toJsonElement

public suspend fun ConvexClientWithAuth.mintToken(args: Map<String, Any?>): CallTokenDto {
    try {
        val client = ffiClient;
        val encodedArgs = args.mapValues { it.value.toJsonElement().toString() };
        // This is sent as an action, unlike the mutation-based helpers, but its errors are handled
        // in the same way.
        val result = client.action("callsNode:mintToken", encodedArgs);
        try {
            // A reply that does not match CallTokenDto is wrapped in InternalError.
            return jsonApi.decodeFromString(CallTokenDto.serializer(), result);
        } catch (e: Throwable) {
            throw InternalError("Failed to decode JSON, ensure you're using types compatible with Convex in your return value", e);
        }
    } catch (e: ClientException) {
        throw e.toError();
    }
}
