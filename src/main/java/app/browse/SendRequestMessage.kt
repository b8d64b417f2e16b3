/*
 * Asks the account state to spend one token, labelled as a connect request, and ignores the
 * coroutine scope.
 */
package app.browse

import app.ralretor.AccountState
import app.ralretor.TokenSpendRequest
import kotlinx.coroutines.CoroutineScope

internal class SendRequestMessage(private val messageSender: AccountState) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        messageSender.requestSpend(TokenSpendRequest("Envoyer une demande de mise en relation", 1))
    }
}
