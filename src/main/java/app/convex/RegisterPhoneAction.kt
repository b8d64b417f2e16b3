/*
 * Runs the userProfiles:registerPhone mutation with caller-supplied arguments and decodes the JSON
 * reply into PhoneRegisteredDto.
 */
package app.convex

import app.data.model.PhoneRegisteredDto
import dev.convex.android.ClientException
import dev.convex.android.ConvexClientWithAuth
import dev.convex.android.InternalError
import dev.convex.android.jsonApi
import dev.convex.android.toError
import dev.convex.android.toJsonElement
import kotlinx.serialization.decodeFromString

suspend fun registerPhoneAction(auth: ConvexClientWithAuth, args: Map<String, Any?>): PhoneRegisteredDto {
    val ffi = try {
        auth.ffiClient
    } catch (error: ClientException) {
        throw error.toError()
    }
    val response = try {
        // Values are encoded as JSON text per key, and the keys are sent unchanged.
        val argPayload = args.mapValues { it.value.toJsonElement().toString() }
        ffi.mutation(name = "userProfiles:registerPhone", args = argPayload)
    } catch (error: ClientException) {
        throw error.toError()
    }
    return try {
        // The reply must match PhoneRegisteredDto's serialized shape; otherwise the catch below
        // wraps the failure in InternalError.
        jsonApi.decodeFromString<PhoneRegisteredDto>(response)
    } catch (error: Throwable) {
        throw InternalError(
            "Failed to decode JSON, ensure you're using types compatible with Convex in your return value",
            error
        )
    }
}
