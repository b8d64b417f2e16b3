// Stand-in for the JSON helpers of the Convex Android client (dev.convex:android-convexmobile,
// not served here): the Json the client decodes results with, and the encoding of one argument
// value to JSON. Written from the app's callers.
package dev.convex.android

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/** Decodes function results; documents carry system fields (`_id`, ...) the DTOs may not name. */
val jsonApi: Json = Json { ignoreUnknownKeys = true }

/** This argument value as JSON: null, strings, booleans, numbers, enums, maps, lists and arrays. */
fun Any?.toJsonElement(): JsonElement = when (this) {
    null -> JsonNull
    is JsonElement -> this
    is String -> JsonPrimitive(this)
    is Boolean -> JsonPrimitive(this)
    is Number -> JsonPrimitive(this)
    is Enum<*> -> JsonPrimitive(name)
    is Map<*, *> -> JsonObject(entries.associate { (key, value) -> key.toString() to value.toJsonElement() })
    is Iterable<*> -> JsonArray(map { it.toJsonElement() })
    is Array<*> -> JsonArray(map { it.toJsonElement() })
    else -> throw IllegalArgumentException("Can't convert ${this::class.java.name} to a Convex value")
}
