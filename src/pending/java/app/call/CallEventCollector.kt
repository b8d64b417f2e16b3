package app.call

import app.filter.EventHandler
import io.livekit.android.room.Room
import org.ixnoro.app.calls.CallForegroundService

suspend fun CallEventCollector(room: Room, service: CallForegroundService) {
    // Suspends until the event flow ends or the coroutine is cancelled. Every room event goes to
    // the EventHandler.
    room.events.events.collect(EventHandler(8, service))
}
