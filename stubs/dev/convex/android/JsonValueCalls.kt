// Stand-in for part of the Convex Android client (dev.convex:android-convexmobile, not served
// here): toJsonElement in the call form some of the app's files use.
package dev.convex.android

import kotlinx.serialization.json.JsonElement

/** Same as [Any.toJsonElement], called with the value as its argument. */
fun toJsonElement(value: Any?): JsonElement = value.toJsonElement()
