/*
 * Serializable navigation destination carrying the identifier of one fiche.
 */
package app.navigation

import kotlinx.serialization.Serializable

@Serializable
data class AnnonceRoute(val ficheId: String)
