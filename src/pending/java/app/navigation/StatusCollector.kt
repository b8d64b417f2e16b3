package app.navigation

import app.notify.Notifier

/** Collects the notifier's event stream; does not return while the caller is active. */
internal suspend fun collectNotifierEvents(notifier: Notifier) {
    // Each event is drained with no handling; returns only if the stream completes.
    notifier.store.events.collect { }
}
