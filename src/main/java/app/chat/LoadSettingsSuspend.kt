/*
 * Exposes receiptActions.runOnIo as a suspend callable that returns its Result.
 */
package app.chat

class LoadSettingsSuspend(private val owner: ThreadViewModel) {
    suspend operator fun invoke(): Result<Any?> = owner.receiptActions.runOnIo()
}
