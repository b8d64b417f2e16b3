// Stand-in for the subscription callback of the Convex Android client (dev.convex:android-
// convexmobile, not served here): what a live query calls with each new value or error.
package dev.convex.android

interface QuerySubscriber {
    /** A new value of the query, as JSON text. */
    fun onUpdate(value: String)

    /** The query failed; [value] is the JSON data of an application error, if it is one. */
    fun onError(message: String, value: String?)
}
