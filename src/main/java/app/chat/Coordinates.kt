package app.chat

/** A position picked to be shared in the thread: the location draft the send path sends. */
data class Coordinates(val latitude: Double, val longitude: Double) : ChatEventMarker
