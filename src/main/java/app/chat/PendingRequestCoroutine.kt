/*
 * Fetches one document type's match field, reports any failure, then drops that type from
 * pendingRequests whether or not the fetch succeeded.
 */
package app.chat

import app.data.model.DocumentType
import kotlinx.coroutines.flow.update

internal suspend fun ThreadViewModel.runPendingRequest(conversationId: String, documentType: DocumentType) {
    val outcome = requestRepository.fetchMatchField(conversationId, documentType)
    outcome.onFailure { err ->
        reportError(err, "La demande a échoué. Réessayez.")
    }
    pendingRequests.update { it - documentType }
}
