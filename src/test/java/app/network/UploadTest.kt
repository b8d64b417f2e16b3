/*
 * Checks an upload end to end: the HTTP client of the service SignInStandIn starts goes to
 * UploadRequestFactory, the bytes are sent, and the returned storage id must map to the same bytes
 * that service recorded.
 */
package app.network

import auth.SignInStandIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test

/** An upload reaches the upload endpoint, reports its progress and returns the storage id. */
class UploadTest {
    @Test
    fun uploadsBytesToTheUploadUrl() = runBlocking {
        val service = SignInStandIn().start()
        try {
            // Each byte is its index cut to a byte, so the content repeats every 256 bytes and any
            // reordering or truncation fails the comparison.
            val bytes = ByteArray(150_000) { it.toByte() }
            var progress = 0f
            val task = UploadRequestFactory(service.httpClient())
                .uploadBytes("https://upload.convex.example/api/storage/upload?token=t", "image/jpeg", bytes)
            val storageId = task.await { progress = it }
            assertArrayEquals(bytes, service.uploads[storageId])
            assertEquals(1f, progress)
        } finally {
            service.stop()
        }
    }
}
