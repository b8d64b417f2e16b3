package app.convex

import dev.convex.android.ConvexClientWithAuth
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Actions for unlocking receipts.
 */
class ReceiptActions(val convex: ConvexClientWithAuth) {

    /**
     * Unlocks last-seen visibility on the IO dispatcher.
     */
    suspend fun runOnIo(): Result<Unit> = runCatching {
        // Exceptions from the call come back as a failed Result instead of being thrown.
        withContext(Dispatchers.IO) {
            convex.unlockLastSeen()
        }
    }

    /**
     * Unlocks read receipts on the IO dispatcher.
     */
    suspend fun unlockReadReceipts(): Result<Unit> = runCatching {
        // The mutation runs on IO, and any thrown exception becomes a failed Result.
        withContext(Dispatchers.IO) {
            convex.unlockReadReceiptsCall()
        }
    }
}
