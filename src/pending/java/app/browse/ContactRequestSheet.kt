package app.browse

import androidx.compose.foundation.layout.HorizontalAlignElement
import app.actions.CallbackAction
import app.actions.CallbackContent
import app.banner.BannerKt
import app.button.AppButtonKt
import app.compose.ComposeNodes
import app.data.model.Gender
import app.photo.PhotoBlockersKt
import app.request.RequestSender
import app.retry.RetryContent
import app.sheet.SheetHeaderKt
import app.support.FilterViewModel
import app.text.GenderTextsKt
import app.ui.BannerStyle
import app.ui.ButtonSize
import app.ui.ButtonStyle
import app.ui.TokenOfferContent

/**
 * Content of the contact request bottom sheet: a header, an optional banner and a centered row of
 * buttons, chosen from the request state and from what keeps the user from sending a request.
 */
class ContactRequestSheet(
    val state: ContactRequestState,
    val verificationStatus: RequestBlocker?,
    val profileName: String,
    val tokenEligible: Boolean,
    val context: Gender,
    val onAccept: () -> Unit,
    val onDismiss: () -> Unit,
    val onCompleteProfile: () -> Unit,
    val actionLabel: String,
    val vp: (Any?) -> Unit,
    val sentAt: U.X_2<Boolean>,
    val errorIsOnAcceptance: U.X_2<Boolean>,
    val veSent: U.X_2<String?>,
    val errorMessage: U.X_2<Boolean>,
    val errorCaptureFailed: (Any?) -> Unit,
    val captureFailMessage: FilterViewModel,
    val freeForProfile: (Any?, Any?) -> Unit,
    val offerLoading: U.X_2<Boolean>,
    val retryHandler: RequestSender,
) : (C.C_2, U.o_2, Int) -> Unit {

    /**
     * Exactly one layout is picked, tested in this order: a declined request, then the blocker
     * (same sex, fiche, identity document, photo), then a matched request, a sent request, and
     * last any other request state. A decline wins over every blocker, and any blocker hides the
     * matched, sent and failed layouts, so reordering these checks changes what the user sees.
     */
    override fun invoke(sheetScope: C.C_2, composer: U.o_2, changed: Int) {
        if ((changed and 0x11) == 16 && composer.B()) {
            composer.R()
        } else {
            val fullWidth = androidx.compose.foundation.layout.c_2.e(g0.o_2.b, 1.0f)
            // This one value feeds both padding calls below, so changing it moves both paddings
            // together.
            val padding = 20f
            val columnModifier = C.c_2.m(
                androidx.compose.foundation.layout.a_2.o(
                    androidx.compose.foundation.layout.a_2.m(fullWidth, padding, 0.0f, 2),
                    0.0f, 0.0f, 0.0f, padding, 7
                )
            )
            val columnPolicy = C.z_2.a(C.k_2.g(14f), g0.c_2.A, composer, 6)
            val keyHash = composer.P
            val localMap = composer.m()
            val materialized = g0.a_2.c(composer, columnModifier)
            val nodeFactory = E0.j_2.b
            composer.b0()
            if (composer.O) {
                composer.l(nodeFactory)
            } else {
                composer.l0()
            }
            val setMeasurePolicy = E0.j_2.f
            U.b_2.A(composer, setMeasurePolicy, columnPolicy)
            val setLocalMap = E0.j_2.e
            U.b_2.A(composer, setLocalMap, localMap)
            val setKeyHash = E0.j_2.g
            if (composer.O || composer.L() != keyHash) {
                ComposeNodes.updateKeyHash(keyHash, composer, keyHash, setKeyHash)
            }
            val setModifier = E0.j_2.d
            U.b_2.A(composer, setModifier, materialized)
            val requestState = state
            val isDeclined = requestState is ContactRequestDeclined
            val empty = U.k_2.a
            val rowAlignment = g0.c_2.x
            val horizontalAlignment = g0.c_2.D
            // A declined request shows only a header and a button to browse other profiles. There
            // is no banner and no close button, whatever the blocker is.
            if (isDeclined) {
                composer.X(867113811)
                SheetHeaderKt.SheetHeader(
                    "Cette personne n'a pas souhait\u00e9 donner suite",
                    "Vous ne pouvez plus lui adresser de demande de mise en relation.", composer, 54
                )
                val rowModifier = HorizontalAlignElement(horizontalAlignment)
                val rowPolicy = C.u0_2.a(C.k_2.a, rowAlignment, composer, 0)
                val rowKeyHash = composer.P
                val rowLocalMap = composer.m()
                val rowMaterialized = g0.a_2.c(composer, rowModifier)
                composer.b0()
                if (composer.O) {
                    composer.l(nodeFactory)
                } else {
                    composer.l0()
                }
                U.b_2.A(composer, setMeasurePolicy, rowPolicy)
                U.b_2.A(composer, setLocalMap, rowLocalMap)
                if (composer.O || composer.L() != rowKeyHash) {
                    ComposeNodes.updateKeyHash(rowKeyHash, composer, rowKeyHash, setKeyHash)
                }
                U.b_2.A(composer, setModifier, rowMaterialized)
                composer.X(-1633490746)
                // The action is rebuilt only when invalid is true or the value read back equals
                // empty. Otherwise the stored instance is reused, so the button gets the same
                // callback object across passes. Each branch passes its own third argument, 0
                // through 5, to ContactSheetAction.
                val invalid = composer.g(onAccept) or composer.g(onDismiss)
                var cached = composer.L()
                if (invalid || cached == empty) {
                    cached = ContactSheetAction(onAccept, onDismiss, 0)
                    composer.i0(cached)
                }
                val onDiscover = cached as () -> Unit
                composer.p(false)
                AppButtonKt.AppButton(
                    "D\u00e9couvrir d'autres profils", onDiscover, null, false, null, ButtonSize.SM, false,
                    composer, 196614, 92
                )
                composer.p(true)
                composer.p(false)
            } else {
                val blocker = verificationStatus
                // A null blocker fails every equality check here and the needsId test. Where it
                // goes after that depends on isPhotoBlocker.
                if (blocker == RequestBlocker.SAME_SEX) {
                    composer.X(867797299)
                    SheetHeaderKt.SheetHeader(
                        "Demande impossible",
                        "Une mise en relation ne peut se faire qu'entre un homme et une femme.", composer, 54
                    )
                    BannerKt.Banner(
                        "Profil du m\u00eame sexe", null,
                        "Vous ne pouvez pas envoyer de demande de mise en relation \u00e0 un profil du m\u00eame sexe que le v\u00f4tre.",
                        BannerStyle.BRAND, null, composer, 3078, 18
                    )
                    val rowModifier = HorizontalAlignElement(horizontalAlignment)
                    val rowPolicy = C.u0_2.a(C.k_2.a, rowAlignment, composer, 0)
                    val rowKeyHash = composer.P
                    val rowLocalMap = composer.m()
                    val rowMaterialized = g0.a_2.c(composer, rowModifier)
                    composer.b0()
                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else {
                        composer.l0()
                    }
                    U.b_2.A(composer, setMeasurePolicy, rowPolicy)
                    U.b_2.A(composer, setLocalMap, rowLocalMap)
                    if (composer.O || composer.L() != rowKeyHash) {
                        ComposeNodes.updateKeyHash(rowKeyHash, composer, rowKeyHash, setKeyHash)
                    }
                    U.b_2.A(composer, setModifier, rowMaterialized)
                    AppButtonKt.AppButton(
                        "Fermer", onDismiss, null, false, ButtonStyle.OUTLINE, ButtonSize.SM, false,
                        composer, 221190, 76
                    )
                    composer.p(true)
                    composer.p(false)
                } else if (blocker == RequestBlocker.FICHE) {
                    composer.X(868768033)
                    SheetHeaderKt.SheetHeader(
                        "Publiez d'abord votre fiche",
                        "Pour envoyer une demande de mise en relation, votre fiche doit \u00eatre v\u00e9rifi\u00e9e et publi\u00e9e.",
                        composer, 6
                    )
                    BannerKt.Banner(
                        "Fiche requise", null,
                        "Une fois votre fiche publi\u00e9e avec le badge \u00ab V\u00e9rifi\u00e9 \u00bb, vous pourrez demander une mise en relation \u00e0 " +
                            profileName + ".",
                        BannerStyle.BRAND, null, composer, 3078, 18
                    )
                    val rowModifier = HorizontalAlignElement(horizontalAlignment)
                    val rowPolicy = C.u0_2.a(C.k_2.g(8f), rowAlignment, composer, 6)
                    val rowKeyHash = composer.P
                    val rowLocalMap = composer.m()
                    val rowMaterialized = g0.a_2.c(composer, rowModifier)
                    composer.b0()
                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else {
                        composer.l0()
                    }
                    U.b_2.A(composer, setMeasurePolicy, rowPolicy)
                    U.b_2.A(composer, setLocalMap, rowLocalMap)
                    if (composer.O || composer.L() != rowKeyHash) {
                        ComposeNodes.updateKeyHash(rowKeyHash, composer, rowKeyHash, setKeyHash)
                    }
                    U.b_2.A(composer, setModifier, rowMaterialized)
                    val outline = ButtonStyle.OUTLINE
                    val size = ButtonSize.SM
                    AppButtonKt.AppButton("Fermer", onDismiss, null, false, outline, size, false, composer, 221190, 76)
                    composer.X(-1633490746)
                    val invalid = composer.g(onDismiss) or composer.g(onCompleteProfile)
                    var cached = composer.L()
                    if (invalid || cached == empty) {
                        cached = ContactSheetAction(onDismiss, onCompleteProfile, 1)
                        composer.i0(cached)
                    }
                    val onComplete = cached as () -> Unit
                    composer.p(false)
                    AppButtonKt.AppButton(
                        "Compl\u00e9ter ma fiche", onComplete, null, false, null, size, false, composer, 196614, 92
                    )
                    composer.p(true)
                    composer.p(false)
                } else {
                    // The three identity states share one header and one pair of buttons. Only the
                    // banner title, text and style differ between them.
                    val needsId = blocker == RequestBlocker.ID_MISSING ||
                        blocker == RequestBlocker.ID_PENDING ||
                        blocker == RequestBlocker.ID_REJECTED
                    if (needsId) {
                        composer.X(870319521)
                        SheetHeaderKt.SheetHeader(
                            "Pi\u00e8ce d'identit\u00e9 requise",
                            "L'envoi d'une demande de mise en relation exige une pi\u00e8ce d'identit\u00e9 valid\u00e9e par notre \u00e9quipe.",
                            composer, 6
                        )
                        // The else arm is never taken, because needsId already limits blocker to
                        // the three identity values. It is there because a when used as an
                        // expression must be exhaustive.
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
                        composer.X(1967746840)
                        if (idNotice != null) {
                            val noticeTitle = idNotice.first
                            val noticeMessage = idNotice.second
                            // A rejected document shows as an error and a pending one as a
                            // warning. A missing document falls to BRAND.
                            BannerKt.Banner(
                                noticeTitle, null, noticeMessage,
                                when (blocker) {
                                    RequestBlocker.ID_REJECTED -> BannerStyle.ERROR
                                    RequestBlocker.ID_PENDING -> BannerStyle.WARNING
                                    else -> BannerStyle.BRAND
                                },
                                null, composer, 0, 18
                            )
                        }
                        composer.p(false)
                        val rowModifier = HorizontalAlignElement(horizontalAlignment)
                        val rowPolicy = C.u0_2.a(C.k_2.g(8f), rowAlignment, composer, 6)
                        val rowKeyHash = composer.P
                        val rowLocalMap = composer.m()
                        val rowMaterialized = g0.a_2.c(composer, rowModifier)
                        composer.b0()
                        if (composer.O) {
                            composer.l(nodeFactory)
                        } else {
                            composer.l0()
                        }
                        U.b_2.A(composer, setMeasurePolicy, rowPolicy)
                        U.b_2.A(composer, setLocalMap, rowLocalMap)
                        if (composer.O || composer.L() != rowKeyHash) {
                            ComposeNodes.updateKeyHash(rowKeyHash, composer, rowKeyHash, setKeyHash)
                        }
                        U.b_2.A(composer, setModifier, rowMaterialized)
                        val outline = ButtonStyle.OUTLINE
                        val size = ButtonSize.SM
                        AppButtonKt.AppButton("Fermer", onDismiss, null, false, outline, size, false, composer, 221190, 76)
                        composer.X(-1633490746)
                        val invalid = composer.g(onDismiss) or composer.g(onCompleteProfile)
                        var cached = composer.L()
                        if (invalid || cached == empty) {
                            cached = ContactSheetAction(onDismiss, onCompleteProfile, 2)
                            composer.i0(cached)
                        }
                        val onComplete = cached as () -> Unit
                        composer.p(false)
                        AppButtonKt.AppButton(
                            "Compl\u00e9ter ma fiche", onComplete, null, false, null, size, false, composer, 196614, 92
                        )
                        composer.p(true)
                        composer.p(false)
                    } else if (PhotoBlockersKt.isPhotoBlocker(blocker)) {
                        composer.X(872282565)
                        SheetHeaderKt.SheetHeader(
                            "Photo de profil requise",
                            "L'envoi d'une demande de mise en relation exige une photo de profil valid\u00e9e par notre \u00e9quipe.",
                            composer, 6
                        )
                        // When photoBlockerNotice returns null, no banner is shown, but the header
                        // and both buttons still are.
                        val photoNotice = PhotoBlockersKt.photoBlockerNotice(blocker)
                        composer.X(1967809950)
                        if (photoNotice != null) {
                            // These casts assume both members of the pair are strings. Any other
                            // type throws ClassCastException.
                            val noticeTitle = photoNotice.first as String
                            val noticeMessage = photoNotice.second as String
                            BannerKt.Banner(
                                noticeTitle, null, noticeMessage,
                                when (blocker) {
                                    // This is the same mapping as the identity banner: rejected is
                                    // an error, pending is a warning, anything else is BRAND.
                                    RequestBlocker.PHOTO_REJECTED -> BannerStyle.ERROR
                                    RequestBlocker.PHOTO_PENDING -> BannerStyle.WARNING
                                    else -> BannerStyle.BRAND
                                },
                                null, composer, 0, 18
                            )
                        }
                        composer.p(false)
                        val rowModifier = HorizontalAlignElement(horizontalAlignment)
                        val rowPolicy = C.u0_2.a(C.k_2.g(8f), rowAlignment, composer, 6)
                        val rowKeyHash = composer.P
                        val rowLocalMap = composer.m()
                        val rowMaterialized = g0.a_2.c(composer, rowModifier)
                        composer.b0()
                        if (composer.O) {
                            composer.l(nodeFactory)
                        } else {
                            composer.l0()
                        }
                        U.b_2.A(composer, setMeasurePolicy, rowPolicy)
                        U.b_2.A(composer, setLocalMap, rowLocalMap)
                        if (composer.O || composer.L() != rowKeyHash) {
                            ComposeNodes.updateKeyHash(rowKeyHash, composer, rowKeyHash, setKeyHash)
                        }
                        U.b_2.A(composer, setModifier, rowMaterialized)
                        val outline = ButtonStyle.OUTLINE
                        val size = ButtonSize.SM
                        AppButtonKt.AppButton("Fermer", onDismiss, null, false, outline, size, false, composer, 221190, 76)
                        // The label follows the photo state. The action is built from onDismiss
                        // and onCompleteProfile with variant 3 for every photo blocker.
                        val photoLabel = when (blocker) {
                            RequestBlocker.PHOTO_REJECTED -> "Remplacer ma photo"
                            RequestBlocker.PHOTO_PENDING -> "Voir ma photo"
                            else -> "Ajouter ma photo"
                        }
                        composer.X(-1633490746)
                        val invalid = composer.g(onDismiss) or composer.g(onCompleteProfile)
                        var cached = composer.L()
                        if (invalid || cached == empty) {
                            cached = ContactSheetAction(onDismiss, onCompleteProfile, 3)
                            composer.i0(cached)
                        }
                        val onPhoto = cached as () -> Unit
                        composer.p(false)
                        AppButtonKt.AppButton(photoLabel, onPhoto, null, false, null, size, false, composer, 196608, 92)
                        composer.p(true)
                        composer.p(false)
                    } else if (requestState is ContactRequestMatched) {
                        composer.X(874353117)
                        SheetHeaderKt.SheetHeader("Demande de mise en relation", null, composer, 54)
                        BannerKt.Banner(
                            "Vous \u00eates en relation \ud83c\udf89", null,
                            profileName +
                                " vous avait d\u00e9j\u00e0 envoy\u00e9 une demande : votre int\u00e9r\u00eat est r\u00e9ciproque, la discussion est ouverte.",
                            BannerStyle.SUCCESS, null, composer, 3078, 18
                        )
                        val rowModifier = HorizontalAlignElement(horizontalAlignment)
                        val rowPolicy = C.u0_2.a(C.k_2.g(8f), rowAlignment, composer, 6)
                        val rowKeyHash = composer.P
                        val rowLocalMap = composer.m()
                        val rowMaterialized = g0.a_2.c(composer, rowModifier)
                        composer.b0()
                        if (composer.O) {
                            composer.l(nodeFactory)
                        } else {
                            composer.l0()
                        }
                        U.b_2.A(composer, setMeasurePolicy, rowPolicy)
                        U.b_2.A(composer, setLocalMap, rowLocalMap)
                        if (composer.O || composer.L() != rowKeyHash) {
                            ComposeNodes.updateKeyHash(rowKeyHash, composer, rowKeyHash, setKeyHash)
                        }
                        U.b_2.A(composer, setModifier, rowMaterialized)
                        composer.X(-1633490746)
                        val invalid = composer.g(onAccept) or composer.g(onDismiss)
                        var cached = composer.L()
                        if (invalid || cached == empty) {
                            cached = ContactSheetAction(onAccept, onDismiss, 4)
                            composer.i0(cached)
                        }
                        val onAction = cached as () -> Unit
                        composer.p(false)
                        val outline = ButtonStyle.OUTLINE
                        val size = ButtonSize.SM
                        AppButtonKt.AppButton(actionLabel, onAction, null, false, outline, size, false, composer, 221184, 76)
                        composer.X(-1746271574)
                        val dismissChanged = composer.g(onDismiss)
                        val openChat = vp
                        // requestState is part of the check, so a new matched state gives a new
                        // callback bound to that state, not one bound to the previous state.
                        val invalidChat = dismissChanged or composer.g(openChat) or composer.i(requestState)
                        var cachedChat = composer.L()
                        if (invalidChat || cachedChat == empty) {
                            cachedChat = CallbackAction(onDismiss, openChat, requestState, 10)
                            composer.i0(cachedChat)
                        }
                        val onOpenChat = cachedChat as () -> Unit
                        composer.p(false)
                        AppButtonKt.AppButton(
                            "Ouvrir la discussion", onOpenChat, null, false, null, size, false, composer, 196614, 92
                        )
                        composer.p(true)
                        composer.p(false)
                    } else if (requestState is ContactRequestSent) {
                        composer.X(876202701)
                        SheetHeaderKt.SheetHeader("Demande envoy\u00e9e", null, composer, 54)
                        val success = BannerStyle.SUCCESS
                        BannerKt.Banner(
                            "Demande envoy\u00e9e", null,
                            "Votre demande a bien \u00e9t\u00e9 transmise. Vous serez notifi\u00e9 si elle est accept\u00e9e.",
                            success, null, composer, 3078, 18
                        )
                        // The token offer only applies when the user may offer one.
                        var requestId: String? = requestState.requestId
                        if (!tokenEligible) {
                            requestId = null
                        }
                        // Worked cases. If tokenEligible is false, requestId is null, so no token
                        // banner appears whatever sentAt holds. If tokenEligible and sentAt are
                        // both true, only the "offert" banner shows. If tokenEligible is true,
                        // sentAt is false and errorIsOnAcceptance is false, the offer banner
                        // shows, preceded by an error banner when veSent holds a message.
                        val tokenOffered = sentAt.value
                        if (tokenOffered && tokenEligible) {
                            composer.X(1967948388)
                            BannerKt.Banner(
                                "Token d'acceptation offert \ud83c\udf81", null,
                                "Accepter ne co\u00fbtera rien \u00e0 " + profileName +
                                    " \u2014 le token vous est rembours\u00e9 uniquement en cas de refus.",
                                success, null, composer, 3078, 18
                            )
                            composer.p(false)
                        } else if (requestId != null) {
                            // When errorIsOnAcceptance holds, both the offer banner and its error
                            // banner are hidden.
                            if (!errorIsOnAcceptance.value) {
                                composer.X(877374873)
                                val offerError = veSent.value
                                composer.X(1967962951)
                                // A non-null veSent is shown as the error text. The banner style
                                // is always ERROR.
                                if (offerError != null) {
                                    val errorStyle = BannerStyle.ERROR
                                    composer.X(1967971473)
                                    // The retry slot of the error banner appears only while
                                    // errorMessage is true. The message itself still comes from
                                    // veSent.
                                    val retryContent = if (errorMessage.value) {
                                        c0.j_2.d(1019325863, CallbackContent(3, errorCaptureFailed), composer)
                                    } else {
                                        null
                                    }
                                    composer.p(false)
                                    BannerKt.Banner(
                                        "Offre impossible", null, offerError, errorStyle, retryContent, composer, 3078, 2
                                    )
                                }
                                composer.p(false)
                                // The title goes through adaptToGender with context, so the
                                // "il/elle" wording depends on that value.
                                BannerKt.Banner(
                                    GenderTextsKt.adaptToGender(context, "Offrir 1 token pour qu'il/elle accepte ?"),
                                    null,
                                    "Accepter ne co\u00fbtera alors rien \u00e0 " + profileName +
                                        ". Le token vous est rembours\u00e9 uniquement en cas de refus \u2014 il est perdu si la demande est annul\u00e9e ou expire.",
                                    BannerStyle.BRAND,
                                    c0.j_2.d(
                                        488584280,
                                        TokenOfferContent(
                                            captureFailMessage, freeForProfile, requestId, offerLoading, veSent,
                                            errorMessage, sentAt, errorIsOnAcceptance
                                        ),
                                        composer
                                    ),
                                    composer, 27648, 2
                                )
                                composer.p(false)
                            } else {
                                composer.X(881530919)
                                composer.p(false)
                            }
                        } else {
                            composer.X(881530919)
                            composer.p(false)
                        }
                        val rowModifier = HorizontalAlignElement(horizontalAlignment)
                        val rowPolicy = C.u0_2.a(C.k_2.a, rowAlignment, composer, 0)
                        val rowKeyHash = composer.P
                        val rowLocalMap = composer.m()
                        val rowMaterialized = g0.a_2.c(composer, rowModifier)
                        composer.b0()
                        if (composer.O) {
                            composer.l(nodeFactory)
                        } else {
                            composer.l0()
                        }
                        U.b_2.A(composer, setMeasurePolicy, rowPolicy)
                        U.b_2.A(composer, setLocalMap, rowLocalMap)
                        if (composer.O || composer.L() != rowKeyHash) {
                            ComposeNodes.updateKeyHash(rowKeyHash, composer, rowKeyHash, setKeyHash)
                        }
                        U.b_2.A(composer, setModifier, rowMaterialized)
                        val outline = ButtonStyle.OUTLINE
                        val size = ButtonSize.SM
                        // The main action stays disabled for as long as offerLoading is true.
                        val enabled = !offerLoading.value
                        composer.X(-1633490746)
                        val invalid = composer.g(onAccept) or composer.g(onDismiss)
                        var cached = composer.L()
                        if (invalid || cached == empty) {
                            cached = ContactSheetAction(onAccept, onDismiss, 5)
                            composer.i0(cached)
                        }
                        val onAction = cached as () -> Unit
                        composer.p(false)
                        AppButtonKt.AppButton(actionLabel, onAction, null, enabled, outline, size, false, composer, 221184, 68)
                        composer.p(true)
                        composer.p(false)
                    } else {
                        // This branch is reached for any state that is not declined, matched or
                        // sent. For a state other than ContactRequestFailed the safe cast gives
                        // null, so the generic message shows and no retry is offered.
                        composer.X(882171844)
                        val failed = requestState as? ContactRequestFailed
                        SheetHeaderKt.SheetHeader("Envoi impossible", null, composer, 54)
                        // A failed state with a null message also falls back to the generic text.
                        val failureMessage = failed?.message
                            ?: "L'envoi de la demande a \u00e9chou\u00e9. Veuillez r\u00e9essayer."
                        val errorStyle = BannerStyle.ERROR
                        composer.X(1968135774)
                        // Retry appears only for a failed state marked retryable. RetryContent
                        // receives tokenEligible along with the retry handler.
                        val retryContent = if (failed != null && failed.retryable) {
                            c0.j_2.d(
                                1711131791,
                                RetryContent(captureFailMessage, retryHandler, tokenEligible, errorCaptureFailed),
                                composer
                            )
                        } else {
                            null
                        }
                        composer.p(false)
                        BannerKt.Banner("Envoi impossible", null, failureMessage, errorStyle, retryContent, composer, 3078, 2)
                        val rowModifier = HorizontalAlignElement(horizontalAlignment)
                        val rowPolicy = C.u0_2.a(C.k_2.a, rowAlignment, composer, 0)
                        val rowKeyHash = composer.P
                        val rowLocalMap = composer.m()
                        val rowMaterialized = g0.a_2.c(composer, rowModifier)
                        composer.b0()
                        if (composer.O) {
                            composer.l(nodeFactory)
                        } else {
                            composer.l0()
                        }
                        U.b_2.A(composer, setMeasurePolicy, rowPolicy)
                        U.b_2.A(composer, setLocalMap, rowLocalMap)
                        if (composer.O || composer.L() != rowKeyHash) {
                            ComposeNodes.updateKeyHash(rowKeyHash, composer, rowKeyHash, setKeyHash)
                        }
                        U.b_2.A(composer, setModifier, rowMaterialized)
                        // The failure layout offers only a close button; retrying goes through the
                        // banner slot above.
                        AppButtonKt.AppButton(
                            "Fermer", onDismiss, null, false, ButtonStyle.OUTLINE, ButtonSize.SM, false,
                            composer, 221190, 76
                        )
                        composer.p(true)
                        composer.p(false)
                    }
                }
            }
            composer.p(true)
        }
    }
}
