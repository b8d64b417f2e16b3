/*
 * Groups a document type, an optional vault item id and a mine flag into one value compared by
 * content.
 */
package app.chat

import app.data.model.DocumentType

data class ShareFocus(
    val fieldKey: DocumentType,
    val vaultItemId: String?,
    val mine: Boolean,
)
