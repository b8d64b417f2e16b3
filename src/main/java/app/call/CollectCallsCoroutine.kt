package app.call

import androidx.compose.runtime.ProduceStateScope
import app.convex.CallApi
import app.data.model.RingingCallDto

/**
 * Collecte [CallApi.watchCalls] et publie chaque valeur reçue dans l'état produit.
 */
internal class CollectCallsCoroutine(
    private val source: CallApi,
) {
    /**
     * Each emission replaces the state; collecting suspends until the flow ends.
     */
    suspend fun ProduceStateScope<List<RingingCallDto>>.collectCalls() {
        source.watchCalls().collect { value = it }
    }
}
