/*
 * Exposes receiptActions.unlockReadReceipts as a suspend callable that returns its Result.
 */
package app.chat

class RefreshSuspend(private val owner: ThreadViewModel) {
    suspend operator fun invoke(): Result<Any?> = owner.receiptActions.unlockReadReceipts()
}
