/*
 * Renders the scrollable body of the sharing sheet for one conversation, reading every piece of
 * screen state from MutableState holders passed in by the caller and sending every user action
 * back through ThreadViewModel, TokenGate or TokenWallet. When the counterpart has no property id,
 * only a notice is shown. Otherwise sections appear top to bottom: a share error banner, incoming
 * asks, token transfer, values shared with you, field requests, your active grants, contact
 * exchange and token requests. The composable never changes the lists itself: it writes only
 * contentHeight, highlight, viewerIndex and showGrantPicker, and all other changes come back
 * through the state the caller owns.
 */
package app.chat

import android.content.Context
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import app.data.model.FieldKey
import app.data.model.GrantStatus
import app.data.model.MyGrantDto
import app.data.model.MyRequestDto
import app.data.model.PendingRequestDto
import app.data.model.RequestStatus
import app.data.model.SharedValueDto
import app.data.model.ThreadSummaryDto
import app.data.model.VaultSharePricingDto
import app.theme.LocalAppColors
import app.ui.BannerStyle
import app.ui.ButtonSize
import app.ui.ButtonStyle
import app.util.ActionButton as DialButton
import app.ui.Banner as StatusBanner
import app.ui.StatusBadge as StatusPill

/**
 * Content of the sharing bottom sheet: incoming asks, values shared with you, field requests,
 * your active grants and the token exchange sections.
 */
@Composable
internal fun ColumnScope.SharingSheetContent(
    scrollState: ScrollState,
    contentHeight: MutableState<Int>,
    isClosed: Boolean,
    otherName: String,
    threadId: String,
    controller: ThreadViewModel,
    wallet: TokenWallet,
    counterpartyPropertyId: MutableState<String?>,
    shareError: MutableState<String?>,
    shareErrorNeedsTokens: MutableState<Boolean>,
    incomingRequests: MutableState<List<PendingRequestDto>>,
    respondingRequestIds: MutableState<Set<String>>,
    tokenBalance: MutableState<TokenBalance>,
    threadSummary: MutableState<ThreadSummaryDto?>,
    sharedWithMe: MutableState<List<SharedValueDto>>,
    highlightedValueId: String?,
    highlight: MutableState<String?>,
    documentItems: ArrayList<SharedValueDto>,
    context: Context,
    viewerIndex: MutableState<Int?>,
    myRequests: MutableState<List<MyRequestDto>>,
    sharePricing: MutableState<VaultSharePricingDto?>,
    tokenGate: TokenGate,
    requestingFields: MutableState<Set<FieldKey>>,
    showGrantPicker: MutableState<Boolean>,
    myGrants: MutableState<List<MyGrantDto>>,
    highlightedGrantId: String?,
    revokingGrantIds: MutableState<Set<String>>,
    contactBusy: MutableState<Boolean>,
    contactError: MutableState<String?>,
    contactCost: MutableState<Int?>,
) {
    // Theme colors from the composition local, used for faint text and divider color throughout
    // the sheet.
    val colors = LocalAppColors.current

    // verticalScroll is outer to onSizeChanged, so the reported size is the full scrollable
    // content height, padding included, not the visible viewport; the caller receives it through
    // contentHeight.
    Column(
        Modifier.fillMaxWidth().verticalScroll(scrollState)
            .onSizeChanged { contentHeight.value = it.height }
            .padding(horizontal = 20.dp).padding(bottom = 24.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        Text(
            "Partages",
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.titleMedium,
        )
        // A null counterparty property id turns off every sharing section; isClosed only chooses
        // which of the two notices is shown.
        if (counterpartyPropertyId.value == null) {
            Text(
                if (isClosed) {
                    "Cette discussion est close : le partage de donn\u00e9es n'est plus possible."
                } else {
                    "Le partage de donn\u00e9es n'est pas disponible pour cette conversation."
                },
                color = colors.textFaint,
                style = MaterialTheme.typography.bodyMedium,
            )
        } else {
            // The error is read once into a local so the null check smart-casts it before it is
            // passed as the banner message.
            val error = shareError.value
            if (error != null) {
                // The banner gets a "Recharger" action only when shareErrorNeedsTokens is set;
                // otherwise action is null and the banner has no button.
                StatusBanner(
                    title = "Partage impossible",
                    message = error,
                    style = BannerStyle.ERROR,
                    action = if (shareErrorNeedsTokens.value) {
                        {
                            DialButton(
                                "Recharger",
                                onClick = { controller.openRalreTor() },
                                style = ButtonStyle.GHOST,
                                size = ButtonSize.SM,
                            )
                        }
                    } else {
                        null
                    },
                )
            }

            // The highlighted block of incoming asks is left out entirely when there are no
            // pending requests, so no empty card is drawn.
            if (incomingRequests.value.isNotEmpty()) {
                Column(
                    Modifier.fillMaxWidth().clip(MaterialTheme.shapes.medium)
                        .background(MaterialTheme.colorScheme.primary.copy(alpha = 0.08f))
                        .border(1.dp, MaterialTheme.colorScheme.primary.copy(alpha = 0.3f), MaterialTheme.shapes.medium)
                        .padding(14.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    Text(
                        "On vous demande",
                        color = MaterialTheme.colorScheme.onSurface,
                        style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.SemiBold),
                    )
                    // Each request gets its own accept/decline pair, and the controller receives
                    // the whole PendingRequestDto, not only its id.
                    incomingRequests.value.forEach { req ->
                        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                            Text(
                                otherName + " vous demande : " + friendlyFieldLabel(req.field),
                                color = MaterialTheme.colorScheme.onSurface,
                                style = MaterialTheme.typography.bodyMedium,
                            )
                            // Both buttons share one loading flag keyed by req.id in
                            // respondingRequestIds, so accepting or declining a request shows the
                            // spinner on both of its buttons.
                            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                                DialButton(
                                    "Donner acc\u00e8s",
                                    onClick = { controller.acceptRequest(req) },
                                    size = ButtonSize.SM,
                                    loading = respondingRequestIds.value.contains(req.id),
                                )
                                DialButton(
                                    "Refuser",
                                    onClick = { controller.declineRequest(req) },
                                    style = ButtonStyle.GHOST,
                                    size = ButtonSize.SM,
                                    loading = respondingRequestIds.value.contains(req.id),
                                )
                            }
                        }
                    }
                }
            }

            // Token transfer gets the current balance and counterparty, plus callbacks that route
            // sending, accepting a token request and refreshing the balance to the controller.
            TokenTransferSection(
                tokenBalance.value,
                counterpartyPropertyId.value,
                otherName,
                threadId,
                { controller.sendTokens(it) },
                { controller.acceptTokenRequest(it) },
                { controller.refreshTokenBalance() },
                wallet,
            )

            // The heading text is passed through genderize with the counterpart's gender from the
            // thread summary, which may be null when the summary or counterpart is not loaded.
            Text(
                genderize(threadSummary.value?.counterpart?.gender, "Ce qu'il/elle a partag\u00e9 avec vous"),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.SemiBold),
            )
            // An empty sharedWithMe list shows a placeholder instead of the value list.
            if (sharedWithMe.value.isEmpty()) {
                Text(
                    "Aucune donn\u00e9e partag\u00e9e avec vous pour l'instant.",
                    color = colors.textFaint,
                    style = MaterialTheme.typography.bodyMedium,
                )
            } else {
                Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    // Each row is highlighted when its grantId matches highlightedValueId; the
                    // callback clears the shared highlight state, which the grant list below also
                    // uses.
                    sharedWithMe.value.forEach { v ->
                        Column(
                            Modifier.fillMaxWidth()
                                .highlightIf(v.grantId == highlightedValueId) { highlight.value = null },
                        ) {
                            // A null or blank label falls back to the friendly label of the field
                            // key, and the result is upper-cased for display.
                            val label = v.label?.takeIf { it.isNotBlank() } ?: friendlyFieldLabel(v.fieldKey)
                            Text(
                                label.uppercase(),
                                color = colors.textFaint,
                                style = MaterialTheme.typography.labelSmall.copy(fontWeight = FontWeight.SemiBold),
                            )
                            // fileUrl is copied into a local so the null checks below smart-cast
                            // it.
                            val fileUrl = v.fileUrl
                            // Three cases: kind and fileUrl both set gives an inline preview,
                            // fileUrl alone gives an "open file" link, and neither gives the text
                            // value.
                            if (v.kind != null && fileUrl != null) {
                                Spacer(Modifier.height(4.dp))
                                // The viewer index is found with indexOf, so it depends on v being
                                // equal to an entry of documentItems.
                                SharedDocumentPreview(v) { viewerIndex.value = documentItems.indexOf(v) }
                            } else if (fileUrl != null) {
                                // Plain file without a preview: open it with the system handler.
                                Text(
                                    "Ouvrir le fichier",
                                    Modifier.clickable { openSharedFile(context, v) },
                                    color = MaterialTheme.colorScheme.primary,
                                    style = MaterialTheme.typography.bodyMedium.copy(textDecoration = TextDecoration.Underline),
                                )
                            } else {
                                // A null valueText is shown as an em dash.
                                Text(
                                    v.valueText ?: "\u2014",
                                    color = MaterialTheme.colorScheme.onSurface,
                                    style = MaterialTheme.typography.bodyMedium,
                                )
                            }
                        }
                    }
                }
            }

            // Field keys already shared with you, used to drop them from the request list below.
            val sharedFields = sharedWithMe.value.map { it.fieldKey }.toSet()
            // Only requests still PENDING count as asked; a declined or otherwise finished request
            // makes its field requestable again.
            val pendingFields = myRequests.value.filter { it.status == RequestStatus.PENDING }.map { it.field }.toSet()
            // Requestable fields are the FIELD_KEYS entries not yet shared, kept in FIELD_KEYS
            // order; for example, three keys with one shared give two rows.
            val requestableFields = FIELD_KEYS.filter { it !in sharedFields }

            // The whole request block, heading included, is left out once every field has been
            // shared.
            if (requestableFields.isNotEmpty()) {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text(
                        "Demander une information",
                        color = colors.textFaint,
                        style = MaterialTheme.typography.labelSmall.copy(fontWeight = FontWeight.SemiBold),
                    )
                    requestableFields.forEach { fieldKey ->
                        val pricing = sharePricing.value
                        // A field is unlocked only when pricing is loaded, marked active, and
                        // lists this field's key string in unlockedFields.
                        val unlocked = pricing != null && pricing.active && pricing.unlockedFields.contains(fieldKey.key)
                        // Cost comes from TokenPricing for a REQUEST on this field and may depend
                        // on the pricing, which is null until loaded; it is read from the same
                        // state as pricing above.
                        val cost = TokenPricing.costFor(sharePricing.value, TokenAction.REQUEST, fieldKey)
                        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                            Text(
                                friendlyFieldLabel(fieldKey),
                                Modifier.weight(1f),
                                color = MaterialTheme.colorScheme.onSurface,
                                style = MaterialTheme.typography.bodyMedium,
                            )
                            // A field with a pending request shows a "Demandé" label in place of
                            // the pill and button, so it cannot be asked twice from here.
                            if (pendingFields.contains(fieldKey)) {
                                Text(
                                    "Demand\u00e9",
                                    color = colors.textFaint,
                                    style = MaterialTheme.typography.labelMedium.copy(fontWeight = FontWeight.Medium),
                                )
                            } else {
                                // The unlocked pill is shown only next to the request button,
                                // never beside a pending label.
                                if (unlocked) {
                                    StatusPill("D\u00e9bloqu\u00e9", BannerStyle.SUCCESS)
                                    Spacer(Modifier.width(6.dp))
                                }
                                // Clicking does not request directly: a DebitOnDemandAction
                                // carrying the cost, controller, field and wallet goes to
                                // tokenGate.confirm, and the button label includes the cost
                                // through TokenPricing.withCost.
                                DialButton(
                                    TokenPricing.withCost(cost, "Demander"),
                                    onClick = { tokenGate.confirm(DebitOnDemandAction(cost, controller, fieldKey, wallet)) },
                                    style = ButtonStyle.OUTLINE,
                                    size = ButtonSize.SM,
                                    loading = requestingFields.value.contains(fieldKey),
                                )
                            }
                        }
                    }
                }
            }

            HorizontalDivider(thickness = 1.dp, color = colors.border)
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    "Ce que vous avez partag\u00e9",
                    Modifier.weight(1f),
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.SemiBold),
                )
                // One click asks the controller to load shareable fields and opens the grant
                // picker; the picker flag is set right away, without waiting for the load.
                DialButton(
                    "Donner acc\u00e8s",
                    onClick = {
                        controller.loadShareableFields()
                        showGrantPicker.value = true
                    },
                    size = ButtonSize.SM,
                )
            }
            // Only ACTIVE grants are listed, so grants in any other status drop out of this
            // section.
            val activeGrants = myGrants.value.filter { it.status == GrantStatus.ACTIVE }
            if (activeGrants.isEmpty()) {
                Text(
                    "Vous n'avez encore rien partag\u00e9. Utilisez \u00ab Donner acc\u00e8s \u00bb pour r\u00e9v\u00e9ler une information de votre fiche.",
                    color = colors.textFaint,
                    style = MaterialTheme.typography.bodyMedium,
                )
            } else {
                Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    // Each grant row is highlighted when its id matches highlightedGrantId, and
                    // the callback clears the same highlight state used by the shared values list.
                    activeGrants.forEach { grant ->
                        Row(
                            Modifier.fillMaxWidth()
                                .highlightIf(grant.id == highlightedGrantId) { highlight.value = null },
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Text(
                                grantLabel(grant),
                                Modifier.weight(1f),
                                color = MaterialTheme.colorScheme.onSurface,
                                style = MaterialTheme.typography.bodyMedium,
                            )
                            // The revoke spinner is keyed by grant id in revokingGrantIds, so only
                            // the grant being revoked shows loading.
                            DialButton(
                                "R\u00e9voquer",
                                onClick = { controller.revokeGrant(grant) },
                                style = ButtonStyle.GHOST,
                                size = ButtonSize.SM,
                                loading = revokingGrantIds.value.contains(grant.id),
                            )
                        }
                    }
                }
            }

            HorizontalDivider(thickness = 1.dp, color = colors.border)
            // Contact exchange gets its busy flag, error and cost as plain values, so it only
            // redraws when the sheet recomposes, and sharing goes through controller.shareContact.
            ContactExchangeSection(
                otherName,
                contactBusy.value,
                contactError.value,
                contactCost.value,
                { controller.shareContact(it) },
                wallet,
            )
            HorizontalDivider(thickness = 1.dp, color = colors.border)
            // The request-from lambda reads counterpartyPropertyId.value when clicked, not when
            // composed, so it passes whatever id the state holds at that moment.
            TokenRequestSection(
                tokenBalance.value,
                counterpartyPropertyId.value,
                otherName,
                threadId,
                { controller.requestTokensFrom(counterpartyPropertyId.value, it) },
                { controller.requestTokens(it) },
                { controller.refreshTokenBalance() },
            )
        }
    }
}
