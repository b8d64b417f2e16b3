package app.data.model

/**
 * A thread of the member's thread list under the name the thread-page collector gives it: the
 * `messageThreads:myThreads` entries, which the list, its offline cache and the conversation read
 * as [ThreadSummaryDto].
 */
typealias ChatThreadDto = ThreadSummaryDto
