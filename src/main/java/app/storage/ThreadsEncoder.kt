package app.storage

import app.data.model.ThreadSummaryDto
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * The thread list as the JSON text [EncryptedFileCache.readThreads] reads back from
 * `threads.json`. The case number of the compiled app's merged lambda is not read.
 */
class ThreadsEncoder(
    private val store: EncryptedFileCache,
    private val threads: List<ThreadSummaryDto>,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : () -> String {
    override fun invoke(): String = Json.encodeToString(ListSerializer(ThreadSummaryDto.serializer()), threads)
}
