/*
 * Sets lastRequestCount to -1 when loading thread messages fails; success leaves it unchanged.
 */
package app.chat

internal suspend fun ThreadViewModel.clearSecondaryState() {
    val threadsResult = messageRepo.getThreadMessages(threadId)
    if (threadsResult.isFailure) {
        lastRequestCount = -1
    }
}
