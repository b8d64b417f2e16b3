/*
 * Removes a vault item through a server mutation using the arguments fixed at construction, and
 * expects nothing back.
 */
package app.convex

import dev.convex.android.ClientException
import dev.convex.android.ConvexClientWithAuth
import dev.convex.android.InternalError
import dev.convex.android.jsonApi
import dev.convex.android.toError
import dev.convex.android.toJsonElement
import kotlinx.serialization.decodeFromString

class RemoveVaultItem(
    private val client: ConvexClientWithAuth,
    private val args: Map<String, Any?>
) {
    /**
     * Each invocation runs the mutation again with the same stored args.
     */
    suspend operator fun invoke() = try {
        client.ffiClient.mutation(
            "vaultItems:remove", args.mapValues { it.value.toJsonElement().toString() })
            .let {
                try {
                    // Any reply other than Unit or null fails to decode and is rethrown as an
                    // InternalError carrying the cause.
                    jsonApi.decodeFromString<Unit?>(it)
                } catch (e: Throwable) {
                    throw InternalError(
                        "Failed to decode JSON, ensure you're using types compatible with Convex in your return value",
                        e
                    )
                }
            }
    } catch (e: ClientException) {
        // Client exceptions are mapped through toError, so callers get the library's error types
        // instead of the raw exception.
        throw e.toError()
    }
}
