package app.chat

/** Sends one queued message for the given key. */
internal suspend fun ChatRepositoryImpl.send(key: String, item: QueuedMessage) {
    // Only the body is sent; the item's other fields are not passed on.
    invoke(key, item.body)
}
