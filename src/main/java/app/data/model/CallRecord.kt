package app.data.model

import kotlinx.serialization.Serializable

/** Un appel d'une discussion, tel que `calls:forThread` le renvoie. */
@Serializable
data class CallRecord(
    val callId: String = "",
    val status: String = "",
)
