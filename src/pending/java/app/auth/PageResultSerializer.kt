package app.auth

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Page d'un résultat paginé Convex : les éléments, l'indicateur de fin et le
 * curseur de la page suivante.
 */
@Serializable
@SerialName("org.ixnoro.app.core.convex.PageResult")
internal data class PageResult<T>(
  val page: List<T>,
  val isDone: Boolean,
  val continueCursor: String,
)
