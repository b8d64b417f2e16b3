package app.ralretor

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlinx.coroutines.CompletableDeferred

/** The chat's debit-on-demand names the same prompt. */
typealias TokenSpendPrompt = AccountState

/**
 * The token spend prompt shared by the screens: a spend shows its [request] in the token sheet
 * and waits until the sheet answers — true once the user confirms, false on cancel or "Plus tard".
 * The debit itself is made by the action the caller runs after a true answer.
 */
class AccountState {
    /** The spend the sheet shows; null when none waits. */
    var request by mutableStateOf<TokenSpendRequest?>(null)
        private set

    private var pending: CompletableDeferred<Boolean>? = null

    suspend fun spend(request: TokenSpendRequest): Boolean {
        // A spend still waiting when a new one comes is answered false, so it never hangs.
        pending?.complete(false)
        val answer = CompletableDeferred<Boolean>()
        pending = answer
        this.request = request
        try {
            return answer.await()
        } finally {
            if (pending === answer) {
                pending = null
                this.request = null
            }
        }
    }

    /** The sheet's answer to the waiting spend. */
    fun answer(accepted: Boolean) {
        pending?.complete(accepted)
    }

    // The callers name the spend in five ways.
    suspend fun spendTokens(request: TokenSpendRequest): Boolean = spend(request)

    suspend fun requestSpend(request: TokenSpendRequest): Boolean = spend(request)

    suspend fun submit(request: TokenSpendRequest): Boolean = spend(request)

    suspend fun confirm(request: TokenSpendRequest): Boolean = spend(request)
}
