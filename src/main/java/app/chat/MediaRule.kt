/*
 * Per-kind attachment limit: allowed MIME types, byte cap, size label and French wording.
 */
package app.chat

internal data class MediaRule(
    val mimes: List<String>,
    val maxBytes: Long,
    val maxLabel: String,
    val noun: String,
    val labelFr: String,
)
