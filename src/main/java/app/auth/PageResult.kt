/*
 * Serializable page of query results, with its done flag and continuation cursor.
 */
package app.auth

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("org.ixnoro.app.core.convex.PageResult")
data class PageResult<T>(
    val page: List<T>,
    val isDone: Boolean,
    val continueCursor: String,
)
