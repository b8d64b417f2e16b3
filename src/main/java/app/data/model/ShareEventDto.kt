/*
 * Records a share event: a GrantState action on a DocumentType by byProfileId, optionally naming
 * vaultItemId; every field has a default.
 */
package app.data.model

import kotlinx.serialization.Serializable

@Serializable
public data class ShareEventDto(
    val action: GrantState = GrantState.UNKNOWN,
    val fieldKey: DocumentType = DocumentType.UNKNOWN,
    val byProfileId: String = "",
    val vaultItemId: String? = null,
) {
    override fun toString(): String =
        "ShareEventDto(action=$action, fieldKey=$fieldKey, byProfileId=$byProfileId, vaultItemId=$vaultItemId)"
}
