// Stand-in for part of the Convex Android client (dev.convex:android-convexmobile, not served
// here): toError in the call form some of the app's files use.
package dev.convex.android

/** Same as [ClientException.toError], called with the exception as its argument. */
fun toError(error: ClientException): Throwable = error.toError()
