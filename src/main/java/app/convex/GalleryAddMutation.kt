/*
 * Calls the "vaultItems:galleryAdd" mutation and returns its reply decoded as a non-null String.
 * The Convex client's ClientException is rethrown through toError. Any exception raised while
 * decoding is wrapped in an InternalError whose message points at return types Convex cannot
 * express.
 */
package app.convex

import dev.convex.android.ClientException
import dev.convex.android.ConvexClientWithAuth
import dev.convex.android.InternalError
import dev.convex.android.jsonApi
import dev.convex.android.toError
import dev.convex.android.toJsonElement
import kotlinx.serialization.decodeFromString

class GalleryAddMutation(private val convex: ConvexClientWithAuth, private val args: Map<String, Any?>) {
    @JvmName("invoke")
    suspend operator fun invoke(): String {
        try {
            // Argument values are serialised one at a time into JSON strings, keeping the original
            // keys.
            val result = convex.ffiClient.mutation("vaultItems:galleryAdd", args.mapValues { it.value.toJsonElement().toString() })
            try {
                return jsonApi.decodeFromString<String>(result)
            } catch (e: Throwable) {
                throw InternalError("Failed to decode JSON, ensure you're using types compatible with Convex in your return value", e)
            }
        } catch (e: ClientException) {
            throw e.toError()
        }
    }
}
