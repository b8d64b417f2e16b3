package app.convex

import kotlin.coroutines.Continuation

/**
 * The retry check of the gallery subscription under the name the compiled app's merged lambda
 * gave it (arity, continuation, case): the same check as [ClientRetryCheck].
 */
internal fun SuspendTransform(
    arity: Int,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
    @Suppress("UNUSED_PARAMETER") case: Int,
): ClientRetryCheck = ClientRetryCheck(arity)
