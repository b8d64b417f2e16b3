/*
 * Runs the attachment upload-URL mutation with the caller's arguments and returns the server's
 * String unchanged.
 */
package app.convex

import dev.convex.android.ConvexClientWithAuth

class UploadUrlFetcher(private val client: ConvexClientWithAuth) {
    suspend operator fun invoke(args: Map<String, Any?>): String =
        client.mutation<String>("messageThreads:generateAttachmentUploadUrl", args)
}
