package app.chat

/**
 * Sends the item id as a text message on the thread, rethrowing any failure.
 */
suspend fun ThreadViewModel.fetchItemJob(itemId: String) =
    messageRepository.sendTextMessage(threadId, itemId).getOrThrow()
