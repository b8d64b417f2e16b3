package app.ralretor

/**
 * Title heads the sheet while loading; a cost above 1 reads plural.
 */
data class TokenSpendRequest(
    val title: String,
    val cost: Int,
    val note: String? = null,
    val purchaseOnly: Boolean = false,
)
