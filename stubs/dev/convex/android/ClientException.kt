// Stand-in for the error types of the Convex Android client (dev.convex:android-convexmobile, not
// served here). ClientException is what the client's core raises; toError() turns it into the
// errors the app catches: ConvexError (an application error with its JSON data), ServerError and
// InternalError. Written from the app's callers.
package dev.convex.android

/** An error raised by the client's core for a query, mutation, action or subscription. */
sealed class ClientException(message: String) : Exception(message) {
    /** The function threw an application error; [data] is its JSON value. */
    class ConvexError(val msg: String, val data: String) : ClientException(msg)

    /** The deployment failed the call. */
    class ServerError(val msg: String) : ClientException(msg)

    /** The client itself failed. */
    class InternalError(val msg: String) : ClientException(msg)
}

/** An application error thrown by a Convex function; [data] is the JSON text of its value. */
class ConvexError(message: String, val data: String, cause: Throwable? = null) : Exception(message, cause)

/** A failure of the deployment; [data] is the JSON value it came with, when there is one. */
class ServerError(message: String, val data: String? = null) : Exception(message)

/** A failure inside the client, such as a result that does not decode to the asked type. */
class InternalError(message: String, cause: Throwable? = null) : Exception(message, cause)

/** The app-facing error for this core error. */
fun ClientException.toError(): Throwable = when (this) {
    is ClientException.ConvexError -> ConvexError(msg, data)
    is ClientException.ServerError -> ServerError(msg)
    is ClientException.InternalError -> InternalError(msg)
}
