package app.storage

import kotlinx.coroutines.CoroutineScope

/** Writes what [encode] gives to the offline store's file [name] (through its write throttling). */
class ThreadsWriter(
    private val encode: () -> String,
    private val store: EncryptedFileCache,
    private val name: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        store.scheduleWrite(name, encode())
    }
}
