/*
 * Serializable payment proof in which only id (wire key "_id") is required. Missing strings decode
 * as empty, the amount and creation time as 0.0, and the status as UNKNOWN. The payer phone,
 * review fields and screenshot URL decode as null.
 */
package app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PaymentProofDto(
    @SerialName("_id") val id: String,
    @SerialName("_creationTime") val creationTime: Double = 0.0,
    val subscriptionId: String = "",
    val planId: String = "",
    val amountXof: Double = 0.0,
    val providerCode: String = "",
    val providerRef: String = "",
    val payerPhone: String? = null,
    val status: PaymentProofStatus = PaymentProofStatus.UNKNOWN,
    val reviewNote: String? = null,
    val reviewedAt: Double? = null,
    val screenshotUrl: String? = null,
)
