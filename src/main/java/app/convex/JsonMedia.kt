package app.convex

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType

/** The content type of the JSON bodies the app posts to its HTTP endpoints. */
internal val JsonMedia: MediaType = "application/json; charset=utf-8".toMediaType()
