package app.api

import app.convex.ClientRetryCheck
import kotlinx.coroutines.flow.FlowCollector

/** Retry predicate of the Convex subscriptions: the client's retry check (ClientException only, growing delay). */
suspend fun FlowCollector<*>.shouldRetry(cause: Throwable, attempt: Long): Boolean = ClientRetryCheck(0)(this, cause, attempt)
