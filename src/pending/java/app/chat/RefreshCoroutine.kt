package app.chat

/** Runs one refresh of the repository. */
suspend fun ChatRepositoryImpl.refreshNow() {
    // Any exception from refresh reaches the caller unchanged.
    refresh()
}
