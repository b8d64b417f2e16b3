package app.convex

import dev.convex.android.ConvexClientWithAuth
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MatchAmountApi(
    private val convex: ConvexClientWithAuth
) {

    /** Submits an amount for a match; any failure is returned in the [Result]. */
    suspend fun submitAmount(matchId: String, amount: Int): Result<Unit> = runCatching {
        // The amount goes out as a Double, so it is encoded as a JSON number with a fractional
        // form.
        val args = mapOf(
            "matchId" to matchId,
            "amount" to amount.toDouble()
        )
        // Runs on Dispatchers.IO; every failure, cancellation included, ends up in the Result.
        withContext<Unit>(Dispatchers.IO) {
            transferCreditsMutation(convex, args)
        }
    }

}
