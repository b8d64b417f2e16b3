package app.subscription

import app.data.model.PaymentProofDto
import app.data.model.SubscriptionDto

/** A row of the packs history: a payment proof sent, or a pack that ended. */
sealed interface PackListItem

data class ProofItem(val proof: PaymentProofDto) : PackListItem

data class ArchivedPackItem(val subscription: SubscriptionDto) : PackListItem
