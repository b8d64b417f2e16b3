/*
 * Counts the bytes forwarded to the wrapped sink. After each write it reports the running count
 * and the expected total to the callback held in the owning UploadRequestBody's extra.
 */
package app.network

import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink

class ProgressSink(
    delegate: BufferedSink,
    val body: UploadRequestBody,
    val totalBytes: Long,
) : ForwardingSink(delegate) {

    var bytesWritten: Long = 0L

    override fun write(source: Buffer, byteCount: Long) {
        super.write(source, byteCount)
        bytesWritten += byteCount
        @Suppress("UNCHECKED_CAST")
        val callback = body.extra as (Long, Long) -> Unit
        callback(bytesWritten, totalBytes)
    }
}
