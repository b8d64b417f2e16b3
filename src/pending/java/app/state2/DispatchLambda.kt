package app.state2

// Kinds 0 and 1 ignore their argument; any other kind forwards 7 to the callback.
class DispatchLambda(private val kind: Int) : (Any?) -> Any? {
    /**
     * For any kind other than 0 or 1, p1 must be a SubscriptionCallback, or the cast throws.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        0, 1 -> Unit
        else -> (p1 as SubscriptionCallback).dispatch(7)
    }

    companion object {
        val NO_OP: DispatchLambda = DispatchLambda(0)
        val NO_OP_ALT: DispatchLambda = DispatchLambda(1)
        val FORWARD: DispatchLambda = DispatchLambda(2)
    }
}
