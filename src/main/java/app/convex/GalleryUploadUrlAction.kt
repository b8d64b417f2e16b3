/*
 * Gets an upload URL by running the vaultItems:galleryGenerateUploadUrl mutation with no arguments
 * and decoding the reply as a JSON string.
 */
package app.convex

import dev.convex.android.ClientException
import dev.convex.android.ConvexClientWithAuth
import dev.convex.android.InternalError
import dev.convex.android.jsonApi
import dev.convex.android.toError
import dev.convex.android.toJsonElement
import kotlinx.serialization.decodeFromString

class GalleryUploadUrlAction(private val auth: ConvexClientWithAuth) {
suspend operator fun invoke(): String {
    val response = try {
        // The ffiClient read sits inside the same try as the mutation, so a ClientException from
        // either one goes through toError().
        val ffi = auth.ffiClient
        // Mapping an empty map yields an empty argument payload.
        val argPayload = emptyMap<String, Any?>().mapValues { it.value.toJsonElement().toString() }
        ffi.mutation(name = "vaultItems:galleryGenerateUploadUrl", args = argPayload)
    } catch (error: ClientException) {
        throw error.toError()
    }
    return try {
        jsonApi.decodeFromString<String>(response)
    } catch (error: Throwable) {
        throw InternalError(
            "Failed to decode JSON, ensure you're using types compatible with Convex in your return value",
            error
        )
    }
}
}
