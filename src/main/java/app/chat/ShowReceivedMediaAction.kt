/*
 * Each invocation submits a single token spend request for showing received media.
 */
package app.chat

import app.ralretor.AccountState
import app.ralretor.TokenSpendRequest

class ShowReceivedMediaAction(
    private val chatRepository: AccountState,
) {
    suspend operator fun invoke() {
        val req = TokenSpendRequest("Afficher les médias reçus", 1, 4, null)
        chatRepository.submit(req)
    }
}
