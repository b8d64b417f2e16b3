/*
 * Sends the caller-built argument map unchanged to the vaultItems:galleryUpdate mutation and
 * discards its result.
 */
package app.convex

import dev.convex.android.ConvexClientWithAuth

internal class GalleryUpdateMutation(
    private val convex: ConvexClientWithAuth,
    private val args: Map<String, Any?>,
) {
    suspend operator fun invoke() {
        convex.mutation<Unit?>(
            "vaultItems:galleryUpdate",
            args,
        )
    }
}
