/*
 * Wraps the authenticated `vaultItems:generateUploadUrl` mutation as a callable object returning
 * the server's String reply.
 */
package app.convex

import dev.convex.android.ConvexClientWithAuth

internal class VaultUploadUrlCall(private val auth: ConvexClientWithAuth) {
    suspend operator fun invoke(): String {
        // No arguments are needed, so an empty map is sent.
        return auth.mutation<String>(
            "vaultItems:generateUploadUrl",
            emptyMap()
        )
    }
}
