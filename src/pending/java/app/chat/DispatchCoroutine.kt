package app.chat

/** Sends one queued message for the given key. */
internal suspend fun ChatRepositoryImpl.dispatchOne(key: String, item: QueuedMessage) {
    // Only the body is sent; the item's other fields are not passed on.
    send(key, item.body)
}
