package app.chat

/** Collects the event flow and hands each value to the view model. */
internal suspend fun ThreadViewModel.collectEvents() {
    // Suspends until the flow ends; events are handled one by one, in order.
    eventSource.events().collect { handleEvent(it) }
}
