package app.chat

/** The outbox's sender, under the name its send helpers use. */
typealias ChatRepositoryImpl = app.data.ChatRepository
