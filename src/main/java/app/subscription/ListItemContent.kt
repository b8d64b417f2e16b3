/*
 * Draws one lazy-list row by casting entries[index] to the type that kind implies. The caller must
 * pair each kind with a matching list: pack items for 0, active subscriptions for 1, queued
 * messages otherwise. A wrong pairing fails with ClassCastException at render time.
 */
package app.subscription

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.chat.QueuedMessage
import app.data.model.ActiveSubscriptionDto
import app.util.InvoiceRow
import app.util.PaymentProofSection
import app.util.RenderPreviewItem

/**
 * Rendu d'une ligne selon [kind] : 0, élément de pack (preuve de paiement ou pack archivé) ;
 * 1, abonnement actif ; sinon, message en file précédé d'un espace.
 */
class ListItemContent(
    val kind: Int,
    val entries: List<Any>,
) {
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
        index: Int,
    ) {
        // kind is fixed per instance, so one instance serves a whole list of a single element
        // type.
        when (kind) {
            0 -> {
                val item = entries[index] as PackListItem
                when (item) {
                    is ProofItem -> PaymentProofSection(item.proof)
                    is ArchivedPackItem -> InvoiceRow(item.subscription)
                }
            }

            1 -> {
                val preview = entries[index] as ActiveSubscriptionDto
                RenderPreviewItem(preview)
            }

            else -> {
                // Every kind other than 0 and 1 lands here, so any unknown kind is treated as a
                // message list.
                val message = entries[index] as QueuedMessage
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                    modifier = Modifier,
                ) {
                    Spacer(Modifier.height(8.dp))
                    // A null body renders as empty text rather than being skipped, so the row
                    // keeps its 8dp top gap.
                    Text(message.body.orEmpty())
                }
            }
        }
    }
}
