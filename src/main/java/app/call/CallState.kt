package app.call

/** What the call screen shows: nothing, a consent prompt, or an active call. */
sealed interface CallState

/** No call in progress. */
data object IdleCallState : CallState

/** Which side of the call this device is on. */
enum class CallRole { CALLER, CALLEE }
