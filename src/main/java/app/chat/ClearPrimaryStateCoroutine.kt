/*
 * Sets lastKnownIndex to -1 when loading the thread fails; success leaves it unchanged.
 */
package app.chat

internal suspend fun ThreadViewModel.clearPrimaryState() {
    val getResult = messageRepo.getThread(threadId)
    if (getResult.isFailure) {
        lastKnownIndex = -1
    }
}
