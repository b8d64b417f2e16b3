package app.data.model

/** Ends a Convex subscription flow with the error message the deployment gave. */
class ConvexSubscriptionException(message: String) : Exception(message)
