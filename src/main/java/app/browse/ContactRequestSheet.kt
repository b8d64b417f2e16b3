/*
 * Renders the body of the contact request sheet in a full-width padded column and draws exactly
 * one layout, picked by checks in a fixed order: a declined request first, then the same-sex,
 * fiche, identity and photo blockers, then the matched and sent request states, with every
 * remaining case falling into the failure layout. The MutableState holders sentAt, veSent,
 * errorMessage, errorIsOnAcceptance and offerLoading are read here and handed to OfferComposable,
 * so changes it makes to them redraw the sent layout. Most follow-up buttons call onDismiss before
 * their own callback, so the sheet closes before navigation or the next action.
 */
package app.browse

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.data.model.Gender
import app.photo.isPhotoBlocker
import app.photo.photoBlockerNotice
import app.ralretor.AccountState as RequestSender
import app.text.adaptToGender
import app.ui.Banner
import app.ui.BannerStyle
import app.ui.ButtonSize
import app.ui.ButtonStyle
import app.ui.OfferComposable
import app.util.AppButton
import app.sheet.SheetHeader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Content of the contact request bottom sheet: a header, an optional banner and a centered row of
 * buttons, chosen from the request state and from what keeps the user from sending a request.
 * [state] is null when only a blocker is shown (the request was never sent).
 */
class ContactRequestSheet(
    val state: ContactRequestState?,
    val verificationStatus: RequestBlocker?,
    val profileName: String,
    val tokenEligible: Boolean,
    val context: Gender,
    val onAccept: () -> Unit,
    val onDismiss: () -> Unit,
    val onCompleteProfile: () -> Unit,
    val actionLabel: String,
    val vp: (String) -> Unit,
    val sentAt: MutableState<Boolean>,
    val errorIsOnAcceptance: MutableState<Boolean>,
    val veSent: MutableState<String?>,
    val errorMessage: MutableState<Boolean>,
    val errorCaptureFailed: () -> Unit,
    val captureFailMessage: CoroutineScope,
    val freeForProfile: suspend (String) -> Result<Unit>,
    val offerLoading: MutableState<Boolean>,
    val retryHandler: RequestSender,
) {

    /**
     * The operator form lets a caller draw the sheet by calling the instance like a composable
     * function, passing the sheet's column scope.
     */
    @Composable
    operator fun invoke(sheetScope: ColumnScope) {
        // The same value is used for the side padding and the bottom padding, and
        // navigationBarsPadding is applied on top of it, so the buttons stay clear of the system
        // navigation bar.
        val padding = 20f
        Column(
            Modifier.fillMaxWidth().padding(horizontal = padding.dp).padding(bottom = padding.dp).navigationBarsPadding(),
            verticalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            // A local copy lets the is-checks below smart-cast requestState, so threadId and
            // requestId can be read directly inside their branches.
            val requestState = state
            val isDeclined = requestState is ContactRequestDeclined
            // A declined request wins over any blocker: even with verificationStatus set, only
            // this layout is drawn.
            if (isDeclined) {
                SheetHeader(
                    "Cette personne n'a pas souhait\u00e9 donner suite",
                    "Vous ne pouvez plus lui adresser de demande de mise en relation."
                )
                ButtonRow(0) {
                    AppButton("D\u00e9couvrir d'autres profils", { onDismiss(); onAccept() }, size = ButtonSize.SM)
                }
                // Leaving the Column lambda here keeps the blocker and state branches below from
                // adding a second header.
                return@Column
            }
            // A null blocker matches none of the comparisons below, so control falls through to
            // the request-state branches.
            val blocker = verificationStatus
            if (blocker == RequestBlocker.SAME_SEX) {
                SheetHeader(
                    "Demande impossible",
                    "Une mise en relation ne peut se faire qu'entre un homme et une femme."
                )
                Banner(
                    "Profil du m\u00eame sexe", null,
                    "Vous ne pouvez pas envoyer de demande de mise en relation \u00e0 un profil du m\u00eame sexe que le v\u00f4tre.",
                    BannerStyle.BRAND
                )
                ButtonRow(0) {
                    AppButton("Fermer", onDismiss, variant = ButtonStyle.OUTLINE, size = ButtonSize.SM)
                }
            } else if (blocker == RequestBlocker.FICHE) {
                SheetHeader(
                    "Publiez d'abord votre fiche",
                    "Pour envoyer une demande de mise en relation, votre fiche doit \u00eatre v\u00e9rifi\u00e9e et publi\u00e9e."
                )
                Banner(
                    "Fiche requise", null,
                    "Une fois votre fiche publi\u00e9e avec le badge \u00ab V\u00e9rifi\u00e9 \u00bb, vous pourrez demander une mise en relation \u00e0 " +
                        profileName + ".",
                    BannerStyle.BRAND
                )
                // Rows with two buttons use 8 dp between them, while single-button rows pass 0.
                ButtonRow(8) {
                    AppButton("Fermer", onDismiss, variant = ButtonStyle.OUTLINE, size = ButtonSize.SM)
                    AppButton("Compl\u00e9ter ma fiche", { onDismiss(); onCompleteProfile() }, size = ButtonSize.SM)
                }
            } else {
                // The three identity blockers share one header and one pair of buttons, and differ
                // only in their banner.
                val needsId = blocker == RequestBlocker.ID_MISSING ||
                    blocker == RequestBlocker.ID_PENDING ||
                    blocker == RequestBlocker.ID_REJECTED
                if (needsId) {
                    SheetHeader(
                        "Pi\u00e8ce d'identit\u00e9 requise",
                        "L'envoi d'une demande de mise en relation exige une pi\u00e8ce d'identit\u00e9 valid\u00e9e par notre \u00e9quipe."
                    )
                    // Inside needsId the blocker is always one of the three identity values, so
                    // the else arm only completes the when and idNotice is never null on this
                    // path.
                    val idNotice: Pair<String, String>? = when (blocker) {
                        RequestBlocker.ID_MISSING -> Pair(
                            "Pi\u00e8ce d'identit\u00e9 manquante",
                            "Ajoutez votre pi\u00e8ce d'identit\u00e9 (depuis votre fiche) et attendez sa validation par notre \u00e9quipe pour envoyer des demandes de mise en relation."
                        )
                        RequestBlocker.ID_PENDING -> Pair(
                            "En attente de validation",
                            "Votre pi\u00e8ce d'identit\u00e9 est en cours de validation par notre \u00e9quipe \u2014 vous pourrez envoyer des demandes d\u00e8s qu'elle sera approuv\u00e9e."
                        )
                        RequestBlocker.ID_REJECTED -> Pair(
                            "Pi\u00e8ce d'identit\u00e9 refus\u00e9e",
                            "Votre pi\u00e8ce d'identit\u00e9 a \u00e9t\u00e9 refus\u00e9e \u2014 remplacez-la depuis votre fiche pour envoyer des demandes de mise en relation."
                        )
                        else -> null
                    }
                    if (idNotice != null) {
                        val noticeTitle = idNotice.first
                        val noticeMessage = idNotice.second
                        // The banner style follows severity: a rejected document gets ERROR, a
                        // pending one WARNING, and a missing one BRAND.
                        Banner(
                            noticeTitle, null, noticeMessage,
                            when (blocker) {
                                RequestBlocker.ID_REJECTED -> BannerStyle.ERROR
                                RequestBlocker.ID_PENDING -> BannerStyle.WARNING
                                else -> BannerStyle.BRAND
                            }
                        )
                    }
                    ButtonRow(8) {
                        AppButton("Fermer", onDismiss, variant = ButtonStyle.OUTLINE, size = ButtonSize.SM)
                        AppButton("Compl\u00e9ter ma fiche", { onDismiss(); onCompleteProfile() }, size = ButtonSize.SM)
                    }
                } else if (isPhotoBlocker(blocker)) {
                    SheetHeader(
                        "Photo de profil requise",
                        "L'envoi d'une demande de mise en relation exige une photo de profil valid\u00e9e par notre \u00e9quipe."
                    )
                    // When photoBlockerNotice returns null the header and buttons still show, but
                    // without a banner.
                    val photoNotice = photoBlockerNotice(blocker)
                    if (photoNotice != null) {
                        val noticeTitle = photoNotice.first
                        val noticeMessage = photoNotice.second
                        Banner(
                            noticeTitle, null, noticeMessage,
                            when (blocker) {
                                RequestBlocker.PHOTO_REJECTED -> BannerStyle.ERROR
                                RequestBlocker.PHOTO_PENDING -> BannerStyle.WARNING
                                else -> BannerStyle.BRAND
                            }
                        )
                    }
                    // The label follows the photo state; every photo blocker leads to the fiche.
                    val photoLabel = when (blocker) {
                        RequestBlocker.PHOTO_REJECTED -> "Remplacer ma photo"
                        RequestBlocker.PHOTO_PENDING -> "Voir ma photo"
                        else -> "Ajouter ma photo"
                    }
                    ButtonRow(8) {
                        AppButton("Fermer", onDismiss, variant = ButtonStyle.OUTLINE, size = ButtonSize.SM)
                        AppButton(photoLabel, { onDismiss(); onCompleteProfile() }, size = ButtonSize.SM)
                    }
                } else if (requestState is ContactRequestMatched) {
                    SheetHeader("Demande de mise en relation", null)
                    Banner(
                        "Vous \u00eates en relation \ud83c\udf89", null,
                        profileName +
                            " vous avait d\u00e9j\u00e0 envoy\u00e9 une demande : votre int\u00e9r\u00eat est r\u00e9ciproque, la discussion est ouverte.",
                        BannerStyle.SUCCESS
                    )
                    ButtonRow(8) {
                        AppButton(actionLabel, { onDismiss(); onAccept() }, variant = ButtonStyle.OUTLINE, size = ButtonSize.SM)
                        // The callback is bound to this matched state's thread.
                        AppButton("Ouvrir la discussion", { onDismiss(); vp(requestState.threadId) }, size = ButtonSize.SM)
                    }
                } else if (requestState is ContactRequestSent) {
                    SheetHeader("Demande envoy\u00e9e", null)
                    val success = BannerStyle.SUCCESS
                    Banner(
                        "Demande envoy\u00e9e", null,
                        "Votre demande a bien \u00e9t\u00e9 transmise. Vous serez notifi\u00e9 si elle est accept\u00e9e.",
                        success
                    )
                    // The token offer only applies when the user may offer one.
                    var requestId: String? = requestState.requestId
                    if (!tokenEligible) {
                        requestId = null
                    }
                    // Reading sentAt.value during composition subscribes this layout to it, so
                    // once OfferComposable sets it to true the offer prompt is swapped for the
                    // confirmation banner.
                    val tokenOffered = sentAt.value
                    // Example with tokenEligible true: if sentAt is false, requestId is "r1",
                    // errorIsOnAcceptance is false and veSent holds a message, the error banner is
                    // drawn above the offer banner; if sentAt is true, only the confirmation
                    // banner is drawn.
                    if (tokenOffered && tokenEligible) {
                        Banner(
                            "Token d'acceptation offert \ud83c\udf81", null,
                            "Accepter ne co\u00fbtera rien \u00e0 " + profileName +
                                " \u2014 le token vous est rembours\u00e9 uniquement en cas de refus.",
                            success
                        )
                    } else if (requestId != null) {
                        // While errorIsOnAcceptance is true, both the offer error and the offer
                        // prompt are hidden, and only the action button remains below the sent
                        // banner.
                        if (!errorIsOnAcceptance.value) {
                            val offerError = veSent.value
                            if (offerError != null) {
                                // The buy slot of the error banner appears only while
                                // errorMessage (the quota is exhausted) is true. The message
                                // itself still comes from veSent.
                                Banner(
                                    "Offre impossible", null, offerError, BannerStyle.ERROR,
                                    if (errorMessage.value) {
                                        { AppButton("Acheter des tokens", errorCaptureFailed, size = ButtonSize.SM) }
                                    } else {
                                        // Without the quota flag, the error banner shows its
                                        // message and no buy button.
                                        null
                                    }
                                )
                            }
                            // The title is passed through adaptToGender with context before it is
                            // shown; the slot builds an OfferComposable on each recomposition and
                            // invokes it at once, sharing the same state holders the checks above
                            // read.
                            Banner(
                                adaptToGender(context, "Offrir 1 token pour qu'il/elle accepte ?"),
                                null,
                                "Accepter ne co\u00fbtera alors rien \u00e0 " + profileName +
                                    ". Le token vous est rembours\u00e9 uniquement en cas de refus \u2014 il est perdu si la demande est annul\u00e9e ou expire.",
                                BannerStyle.BRAND,
                            ) { OfferComposable(captureFailMessage, freeForProfile, requestId, offerLoading, sentAt, errorMessage, veSent, errorIsOnAcceptance)() }
                        }
                    }
                    // The action button is disabled while offerLoading is true, so the user cannot
                    // leave through it while an offer is in progress.
                    ButtonRow(0) {
                        AppButton(
                            actionLabel, { onDismiss(); onAccept() }, enabled = !offerLoading.value,
                            variant = ButtonStyle.OUTLINE, size = ButtonSize.SM
                        )
                    }
                } else {
                    // The safe cast yields null both for a null state and for any state that is
                    // not ContactRequestFailed, so a sheet with no state and no blocker also lands
                    // in this failure layout with the generic message.
                    val failed = requestState as? ContactRequestFailed
                    SheetHeader("Envoi impossible", null)
                    // A failed state with a blank message also falls back to the generic text.
                    val failureMessage = failed?.message?.ifBlank { null }
                        ?: "L'envoi de la demande a \u00e9chou\u00e9. Veuillez r\u00e9essayer."
                    // Tokens appear only for a failure on an exhausted quota; the button gets
                    // tokenEligible along with the spend prompt.
                    Banner(
                        "Envoi impossible", null, failureMessage, BannerStyle.ERROR,
                        if (failed != null && failed.quotaExhausted) {
                            { RetryButton() }
                        } else {
                            // Without an exhausted quota, the failure banner shows only its text.
                            null
                        }
                    )
                    // The failure layout offers only a close button; getting tokens goes
                    // through the banner slot above.
                    ButtonRow(0) {
                        // Closing is the only row action in this layout.
                        AppButton("Fermer", onDismiss, variant = ButtonStyle.OUTLINE, size = ButtonSize.SM)
                    }
                }
            }
        }
    }

    /**
     * Gets tokens after a failure on the quota: the token sheet when tokens are in play,
     * otherwise the buy action.
     */
    @Composable
    private fun RetryButton() {
        // With tokenEligible true, the press launches SendRequestMessage(retryHandler) in the
        // captureFailMessage scope, so it runs as a coroutine and the click returns at once;
        // otherwise errorCaptureFailed runs directly, the same action as the buy button in the
        // offer error banner.
        AppButton(
            "Obtenir des tokens",
            { if (tokenEligible) captureFailMessage.launch(block = SendRequestMessage(retryHandler)) else errorCaptureFailed() },
            size = ButtonSize.SM,
        )
    }
}

/** The sheet's centred row of buttons, [spacing] dp apart. */
@Composable
private fun ButtonRow(spacing: Int, content: @Composable () -> Unit) {
    // spacedBy with CenterHorizontally centres the buttons as a group and puts spacing dp between
    // neighbours, so a spacing of 0 leaves two buttons touching.
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(spacing.dp, Alignment.CenterHorizontally)) {
        content()
    }
}
