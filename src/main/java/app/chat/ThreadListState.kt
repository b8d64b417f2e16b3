package app.chat

/**
 * The thread list's view model under the name EventHandler's thread-page case gives it.
 */
typealias ThreadListState = threads.ThreadListViewModel
