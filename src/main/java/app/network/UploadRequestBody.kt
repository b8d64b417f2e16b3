/*
 * Puts three kinds of upload content behind one OkHttp RequestBody, recording the kind set by the
 * chosen constructor. Byte arrays and files are written in pieces of up to 64 KiB. The progress
 * kind takes type and length from the body it wraps and writes that body through a ProgressSink,
 * which reads the callback back from extra.
 */
package app.network

import java.io.File
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import okio.buffer

/**
 * Request body backed by a byte array, a file, or another body whose upload progress is reported.
 * [extra] holds the media type for the first two kinds and the progress callback for the last.
 */
class UploadRequestBody private constructor(
    val kind: Int,
    val source: Any,
    val extra: Any?,
) : RequestBody() {
    constructor(delegate: RequestBody, onProgress: (Long, Long) -> Unit) : this(KIND_PROGRESS, delegate, onProgress)

    constructor(file: File, mediaType: MediaType?) : this(KIND_FILE, file, mediaType)

    constructor(bytes: ByteArray, mediaType: MediaType?) : this(KIND_BYTES, bytes, mediaType)

    override fun contentType(): MediaType? = when (this.kind) {
        KIND_BYTES -> this.extra as MediaType?
        KIND_FILE -> this.extra as MediaType?
        else -> (this.source as RequestBody).contentType()
    }

    override fun contentLength(): Long = when (this.kind) {
        KIND_BYTES -> (this.source as ByteArray).size.toLong()
        KIND_FILE -> (this.source as File).length()
        else -> (this.source as RequestBody).contentLength()
    }

    override fun writeTo(sink: BufferedSink) {
        when (this.kind) {
            KIND_BYTES -> {
                val bytes = this.source as ByteArray
                var offset = 0
                while (offset < bytes.size) {
                    // For example, 150000 bytes go out as 65536, 65536 and then 18928, with a
                    // flush after each piece.
                    val chunk = minOf(65_536, bytes.size - offset)
                    sink.write(bytes, offset, chunk)
                    sink.flush()
                    offset += chunk
                }
            }
            KIND_FILE -> {
                (this.source as File).inputStream().use { input ->
                    val buffer = ByteArray(65_536)
                    while (true) {
                        val read = input.read(buffer)
                        if (read == -1) break
                        // Only the count actually read is written, because the last read may fill
                        // just part of the buffer.
                        sink.write(buffer, 0, read)
                    }
                }
            }
            else -> {
                val compressed = this.source as RequestBody
                val total = compressed.contentLength()
                val progress = ProgressSink(sink, this, total)
                val buffered = progress.buffer()
                compressed.writeTo(buffered)
                // Without this flush, bytes still held in the okio buffer might never reach the
                // ProgressSink or the real sink.
                buffered.flush()
            }
        }
    }

    companion object {
        const val KIND_BYTES = 0
        const val KIND_FILE = 1
        const val KIND_PROGRESS = 2
    }
}
