/*
 * Exposes owner.fetchCredits as a suspend callable that returns its Result.
 */
package app.chat

class LoadCatalogSuspend(private val owner: ThreadViewModel) {
    suspend operator fun invoke(): Result<Any?> = owner.fetchCredits()
}
