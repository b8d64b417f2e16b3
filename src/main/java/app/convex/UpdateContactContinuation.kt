/*
 * Sends the userProfiles:updateContact mutation through the given client, after turning each
 * argument value into a JSON string. It returns only whatever a nullable Unit serializer decodes
 * from the reply, and it handles failures like the other continuation helpers.
 */
package app.convex

import dev.convex.android.ClientException
import dev.convex.android.ConvexClientWithAuth
import dev.convex.android.InternalError
import dev.convex.android.jsonApi
import dev.convex.android.toError
import dev.convex.android.toJsonElement
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

public suspend fun updateContactContinuation(convex: ConvexClientWithAuth, args: Map<String, Any?>): Any? {
    try {
        val client = convex.ffiClient;
        val encodedArgs = args.mapValues { it.value.toJsonElement().toString() };
        val result = client.mutation("userProfiles:updateContact", encodedArgs);
        try {
            // The cast lets a nullable Unit serializer return Any?, so a null reply gives null and
            // a Unit-shaped reply gives Unit. Any other reply raises InternalError, and
            // ClientException is converted with toError.
            return jsonApi.decodeFromString(Unit.serializer().nullable as KSerializer<Any?>, result);
        } catch (e: Throwable) {
            throw InternalError("Failed to decode JSON, ensure you're using types compatible with Convex in your return value", e);
        }
    } catch (e: ClientException) {
        throw e.toError();
    }
}
