package app.call

import app.filter.RoomEventHandler
import io.livekit.android.room.Room
import org.ixnoro.app.calls.CallForegroundService

suspend fun CallEventCollector(room: Room, service: CallForegroundService) {
    // Suspends until the event flow ends or the coroutine is cancelled. Every room event goes to
    // the RoomEventHandler.
    room.events.events.collect(RoomEventHandler(service))
}
