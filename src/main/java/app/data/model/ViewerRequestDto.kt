/*
 * Holds a request's state string with optional threadId, requestId, expiresAt and decidedAt values
 * and a sponsoredByMe flag; every field has a default, so an empty object decodes.
 */
package app.data.model

import kotlinx.serialization.Serializable

@Serializable
public data class ViewerRequestDto(
    val state: String = "",
    val threadId: String? = null,
    val requestId: String? = null,
    val expiresAt: Double? = null,
    val sponsoredByMe: Boolean = false,
    val decidedAt: Double? = null,
) {
    override fun toString(): String =
        "ViewerRequestDto(state=$state, threadId=$threadId, requestId=$requestId, expiresAt=$expiresAt, sponsoredByMe=$sponsoredByMe, decidedAt=$decidedAt)"
}
