/*
 * Serializable sticker with a fixed serial type name; label, category and keywords take their
 * defaults when absent.
 */
package app.chat

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("org.ixnoro.app.features.thread.Sticker")
data class Sticker(
    val id: String,
    val file: String,
    val label: String = "",
    val category: String = "",
    val keywords: List<String> = emptyList(),
)
