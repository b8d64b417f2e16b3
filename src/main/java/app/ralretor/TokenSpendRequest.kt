package app.ralretor

/**
 * Title heads the sheet while loading; a cost above 1 reads plural.
 */
data class TokenSpendRequest(
    val title: String,
    val cost: Int,
    val note: String? = null,
    val purchaseOnly: Boolean = false,
) {
    // Callers pass the decompiled default-argument mask after the cost; purchaseOnly keeps its default.
    constructor(title: String, cost: Int, @Suppress("UNUSED_PARAMETER") defaults: Int, note: String?) : this(title, cost, note)
}
