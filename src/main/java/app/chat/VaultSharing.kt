/*
 * The vault sharing of a match (C7), written from the calls of SharingSheetContent and
 * ShareSheetContent: the sections, labels and prices they draw with, the session's subscriptions
 * that feed them, and the actions of their buttons on ThreadViewModel.
 */
package app.chat

import app.convex.sharedWithMeFlow

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import app.auth.ConvexErrors
import app.data.model.DocumentType
import app.data.model.Gender
import app.data.model.GrantStatus
import app.data.model.MyGalleryItemDto
import app.data.model.MyGrantDto
import app.data.model.MyRequestDto
import app.data.model.PendingRequestDto
import app.data.model.SharedValueDto
import app.data.model.VaultItemDto
import app.data.model.VaultSharePricingDto
import app.ralretor.AccountState
import app.ralretor.TokenSpendRequest
import app.theme.LocalAppColors
import app.ui.ButtonSize
import app.ui.ButtonStyle
import app.ui.RemoteImage
import app.ui.components.Toggles
import app.util.ActionButton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** The spend prompt the sheets' token actions ask before spending. */
typealias TokenWallet = AccountState

/** Which side of a share is priced: what I ask to see, or what I share for them to see. */
enum class ShareSide {
    YOU_SEE, THEY_SEE;

    /** The sheets' names: a request prices what I see, a share what they see. */
    companion object {
        val REQUEST = YOU_SEE
        val SHARE = THEY_SEE
    }
}
typealias TokenAction = ShareSide
typealias UnlockAction = ShareSide

/** The fields a member can ask the other for, in the sheet's order. */
val FIELD_KEYS: List<DocumentType> = listOf(DocumentType.REAL_NAME, DocumentType.PHONE, DocumentType.WHATSAPP, DocumentType.PROFILE_PHOTO)

/** The share prices, under the sheets' names (MessageTextKt holds the rules). */
object TokenPricing {
    fun costFor(pricing: VaultSharePricingDto?, side: ShareSide, fieldKey: DocumentType): Int = getFieldCharLimit(pricing, side, fieldKey)
    fun withCost(cost: Int, label: String): String = withTokenCount(cost, label)
}

fun unlockPrice(pricing: VaultSharePricingDto?, side: ShareSide, fieldKey: DocumentType): Int = getFieldCharLimit(pricing, side, fieldKey)
fun withDePrefix(cost: Int, label: String): String = withTokenCount(cost, label)

/** The name of a vault field, as the sheets list it. */
fun friendlyFieldLabel(fieldKey: DocumentType?): String = when (fieldKey) {
    DocumentType.REAL_NAME -> "Vrai nom"
    DocumentType.PHONE -> "Téléphone"
    DocumentType.WHATSAPP -> "WhatsApp"
    DocumentType.PHOTO, DocumentType.PROFILE_PHOTO -> "Photo"
    DocumentType.ID_DOCUMENT -> "Pièce d'identité"
    DocumentType.GALLERY_PHOTO, DocumentType.GALLERY_VIDEO -> "Média de la galerie"
    else -> "Information"
}
fun fieldLabel(fieldKey: DocumentType?): String = friendlyFieldLabel(fieldKey)

/** "il/elle" in [text] by the member's gender; both stay when it is unknown. */
fun genderize(gender: Gender?, text: String): String = when (gender) {
    Gender.HOMME -> text.replace("il/elle", "il")
    Gender.FEMME -> text.replace("il/elle", "elle")
    else -> text
}

/** A row brought to the eye (a share that a notification pointed at); a tap dismisses the highlight. */
fun Modifier.highlightIf(on: Boolean, onDismiss: () -> Unit): Modifier =
    if (on) clip(RoundedCornerShape(8.dp)).background(androidx.compose.ui.graphics.Color(0x1FB0305A)).clickable(onClick = onDismiss) else this

/** A shared photo or document: the image, which a tap opens in the viewer. */
@Composable
fun SharedDocumentPreview(value: SharedValueDto, onOpen: () -> Unit) {
    RemoteImage(
        value.fileUrl, value.label ?: friendlyFieldLabel(value.fieldKey),
        Modifier.fillMaxWidth().heightIn(max = 180.dp).clip(MaterialTheme.shapes.medium).clickable(onClick = onOpen), ContentScale.Crop
    )
}

/** Opens a shared file with the app the system chooses. */
fun openSharedFile(context: Context, value: SharedValueDto) {
    val url = value.fileUrl ?: return
    runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
}

/** The token exchange of the thread: the gift in flight, its result or error, and the requests between the two members. */
class TokenBalance(val sending: Boolean, val error: String?, val gifted: Int?, val requests: @Composable () -> Unit)

/** Spends [cost] tokens through the wallet's prompt before [action]; with nothing to pay, runs it at once. */
class TokenGate(private val scope: CoroutineScope) {
    fun confirm(cost: Int, wallet: TokenWallet, action: () -> Unit) {
        if (cost <= 0) action() else scope.launch { if (wallet.spend(TokenSpendRequest("Débloquer cette information", cost))) action() }
    }

    /** A field asked for at its price (the request's own prompt). */
    fun confirm(request: DebitOnDemandAction) {
        scope.launch { request() }
    }
}

/** Tokens given to the other member, after the wallet's prompt (TokenOfferJob). */
@Composable
fun TokenTransferSection(
    balance: TokenBalance, counterpartyId: String?, otherName: String, threadId: String,
    onSend: (Int) -> Unit, onAcceptRequest: (String) -> Unit, onRefresh: () -> Unit, wallet: TokenWallet,
) {
    val scope = rememberCoroutineScope()
    tokenOfferSection(otherName, balance.sending, balance.error, balance.gifted, { qty ->
        scope.launch { TokenOfferJob(wallet, otherName, onSend, mutableIntStateOf(qty)).run() }
    }, wallet)
}

/** The token requests between the two members. */
@Composable
fun TokenRequestSection(
    balance: TokenBalance, counterpartyId: String?, otherName: String, threadId: String,
    onRequestFrom: (Int) -> Unit, onRequest: (Int) -> Unit, onRefresh: () -> Unit,
) {
    balance.requests()
}

/** Sharing one's phone number with the other member in one tap, at the share price. */
@Composable
fun ContactExchangeSection(otherName: String, busy: Boolean, error: String?, cost: Int?, onShare: (Int) -> Unit, wallet: TokenWallet) {
    val scope = rememberCoroutineScope()
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text("Échanger vos coordonnées", color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.titleSmall)
        Text("Partagez votre numéro avec $otherName.", color = LocalAppColors.current.textMuted, style = MaterialTheme.typography.bodySmall)
        if (error != null) Text(error, color = LocalAppColors.current.danger, style = MaterialTheme.typography.bodySmall)
        val price = cost ?: 0
        ActionButton(TokenPricing.withCost(price, "Partager mon numéro"), { TokenGate(scope).confirm(price, wallet) { onShare(price) } },
            style = ButtonStyle.OUTLINE, size = ButtonSize.SM, loading = busy)
    }
}

/** One media of my gallery, with the switch that shows it to the other member or hides it again. */
@Composable
fun MediaItem(item: MyGalleryItemDto, grant: MyGrantDto?, busy: Boolean, onToggle: (Boolean) -> Unit) {
    Row(Modifier.fillMaxWidth().padding(vertical = 8.dp), Arrangement.spacedBy(10.dp), Alignment.CenterVertically) {
        RemoteImage(item.url, item.caption, Modifier.weight(1f).heightIn(max = 64.dp).clip(MaterialTheme.shapes.small), ContentScale.Crop)
        Toggles.ToggleRow(grant != null && grant.status == GrantStatus.ACTIVE, onToggle, enabled = !busy)
    }
}

/** The share sheet's way to more tokens when a share needs them. */
@Composable
fun ChatNavigatorScreen(owner: ThreadViewModel) {
    ActionButton("Recharger", { owner.openRalreTor() }, style = ButtonStyle.GHOST, size = ButtonSize.SM)
}

/** Follows the match's vault sharing while the match is known (ThreadViewModel starts it). */
internal suspend fun ThreadViewModel.collectShares() {
    val convex = messageRepository.convex
    match.filterNotNull().map { it.id to (it.otherOwnerProfileId ?: it.otherProfile?.id) }.distinctUntilChanged().collectLatest { (matchId, other) ->
        coroutineScope {
            // The first commit's collectors: the other member's requests to me, my requests, and
            // the other member's prices.
            launch { quietly { matchFlowJob(this@collectShares, matchId) } }
            launch { quietly { MatchIdFlowCollector(this@collectShares, matchId)() } }
            if (other != null) launch { quietly { otherProfileFlowLambda(this@collectShares, other) } }
            // What was shared with me (MatchIdCollector waits: its subscribe names no query) and
            // my grants, which no collector of the first commit's follows.
            val args = mapOf("matchId" to matchId)
            launch { convex.sharedWithMeFlow(args).catch { }.collect { sharedWithMe.value = it } }
            launch { convex.subscribe<List<MyGrantDto>>("disclosureGrants:mineByMatch", args).catch { }.collect { it.onSuccess { value -> myGrants.value = value } } }
        }
    }
}

/** A share that failed: its message, and whether more tokens would let it through. */
internal fun ThreadViewModel.failShare(error: Throwable) {
    shareError.value = ConvexErrors.getErrorMessageOr("Le partage a échoué. Réessayez.", error)
    shareNeedsTokens.value = ConvexErrors.getErrorMessage(error) in setOf("INSUFFICIENT_CREDITS", "QUOTA_EXHAUSTED")
}

/** Opens the token sheet (the screen's spend prompt) to buy tokens. */
fun ThreadViewModel.openRalreTor() {
    shopRequested.value = true
}

// The sheets' actions.
fun ThreadViewModel.acceptRequest(request: PendingRequestDto) = RequestDispatcher(this, request, 0)()
fun ThreadViewModel.declineRequest(request: PendingRequestDto) = RequestDispatcher(this, request, 1)()

fun ThreadViewModel.requestField(fieldKey: DocumentType) {
    val matchId = match.value?.id ?: return
    pendingRequests.update { it + fieldKey }
    viewModelScope.launch { runPendingRequest(matchId, fieldKey) }
}

fun ThreadViewModel.revokeGrant(grant: MyGrantDto) {
    grantIds.update { it + grant.id }
    viewModelScope.launch { revokeAccess(grant.id) }
}

fun ThreadViewModel.sendTokens(amount: Int) {
    selectedToken.value = match.value?.id ?: return
    ChatActionHandler(this, 0)(amount)
}

fun ThreadViewModel.acceptTokenRequest(requestId: String) = ChatActionHandler(this, 1)(requestId)

/** Loads my vault items and gallery for the share picker. */
fun ThreadViewModel.loadShareableFields() {
    if (shareablesJob != null) return
    shareablesJob = viewModelScope.launch {
        launch { messageRepository.convex.subscribe<List<MyGalleryItemDto>>("vaultItems:galleryMine").collect { it.onSuccess { items -> galleryItems.value = items } } }
        vaultRepository.observeVaultItems().collect { result -> result.onSuccess { vaultItems.value = it }.onFailure { failShare(it) } }
    }
}

/** Reveals one of my vault items to the other member, once its price is spent. */
suspend fun ThreadViewModel.shareField(item: VaultItemDto, price: Int, wallet: TokenWallet) {
    val matchId = match.value?.id ?: return
    if (price > 0 && !wallet.spend(TokenSpendRequest("Partager : " + fieldLabel(item.fieldKey), price))) return
    sharingIds.update { it + item.id }
    matchVaultApi.revealVaultItem(matchId, item.id).onFailure { failShare(it) }
    sharingIds.update { it - item.id }
}

/** Shows a gallery media to the other member, or hides it again by revoking its grant. */
fun ThreadViewModel.toggleGalleryShare(item: MyGalleryItemDto, grants: Map<String, MyGrantDto>, enabled: Boolean) {
    val grant = grants[item.id]
    if (!enabled) {
        if (grant != null) revokeGrant(grant)
        return
    }
    val matchId = match.value?.id ?: return
    viewModelScope.launch {
        sharingIds.update { it + item.id }
        matchVaultApi.revealVaultItem(matchId, item.id).onFailure { failShare(it) }
        sharingIds.update { it - item.id }
    }
}

/** Shares my phone number (the contact exchange) through the same reveal as the picker. */
fun ThreadViewModel.shareContact(price: Int) {
    viewModelScope.launch {
        val phone = vaultRepository.observeVaultItems().first().getOrNull()?.firstOrNull { it.fieldKey == DocumentType.PHONE }
        // The price was spent by the section's prompt before this call.
        if (phone == null) shareError.value = "Ajoutez d'abord votre numéro dans « Vos informations privées » de votre fiche." else shareField(phone, 0, AccountState())
    }
}

/** The labels' fallback: [value] unless it is null or blank. */
object ComposeParcelHelpers {
    fun orFallback(value: String?, fallback: String): String = value?.takeUnless { it.isBlank() } ?: fallback
}

/** Asks the other member of the match for [amount] tokens (creditRequests:request). */
fun ThreadViewModel.requestTokens(amount: Int) {
    val matchId = match.value?.id ?: return
    viewModelScope.launch {
        matchRequestService.requestCredits(matchId, amount).onFailure { reportError(it, "La demande de tokens a échoué. Réessayez.") }
    }
}

fun ThreadViewModel.requestTokensFrom(profileId: String?, amount: Int) {
    if (profileId != null) requestTokens(amount)
}

/** Clears the token section's last gift result and error, so it shows the current state again. */
fun ThreadViewModel.refreshTokenBalance() {
    tokenResult.value = null
    tokenError.value = null
}

/** The field's name in a spend prompt (DebitOnDemandAction). */
fun DocumentType.displayLabel(): String = friendlyFieldLabel(this)

/** A field chosen for a pay-per-field request, once its price is spent (DebitOnDemandAction). */
fun ThreadViewModel.onGrantSelected(field: DocumentType) = requestField(field)
