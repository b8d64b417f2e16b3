package app.connection

import app.browse.DeclinedState
import app.browse.IdleState
import app.browse.MatchActiveState
import app.browse.MatchState
import app.browse.NoneState
import app.browse.PendingReceivedState
import app.browse.PendingSentState
import app.browse.PhotoResult
import app.browse.PhotoStatus
import app.data.model.AnnonceStatus
import app.data.model.MyProfileDto
import app.data.model.PublicProfileDto

/**
 * État de l'écran d'une fiche publique consultée par le viewer. `loaded` et `myFicheLoaded`
 * indiquent si la fiche consultée et la fiche du viewer ont déjà été reçues.
 */
data class UiState(
    val fiche: PublicProfileDto?,
    val loaded: Boolean,
    val myFiche: MyProfileDto?,
    val myFicheLoaded: Boolean,
    /** Statut du document d'identité du **viewer**. */
    val idDocument: AnnonceStatus?,
    val errorMessage: String?,
    val matchRequestsCostTokens: Boolean,
    val requireApprovedPhoto: Boolean,
    val photoState: PhotoStatus?,
    val action: ActionState,
) {
    /**
     * État photo du viewer, calculé sans tenir compte des genres ; `null` si cet état ne
     * signale pas de souci.
     */
    val photoIssue: PhotoResult?
        get() {
            // Both genders are passed as null, so this result ignores them, unlike photoStateFull,
            // which passes the viewer's and the fiche's gender.
            val state = resolveFicheState(
                myFiche = myFiche?.status,
                myGender = null,
                otherGender = null,
                myIdDocument = idDocument,
                requireApprovedPhoto = requireApprovedPhoto,
                photoState = this.photoState,
            )
            // Only photo-related outcomes are returned; any other resolved state gives null.
            return state.takeIf { it.isPhotoIssue() }
        }

    /**
     * État de la demande entre le viewer et ce profil, d'après `fiche.viewerRequest`.
     * Sans demande exploitable, on retombe sur [IdleState].
     */
    val matchState: MatchState
        get() {
            // With no fiche loaded or no viewerRequest, the state falls back to IdleState.
            val req = fiche?.viewerRequest ?: return IdleState
            // The clock is read once, so every expiry check in this call compares against the same
            // instant.
            val nowMs = System.currentTimeMillis()
            // State strings are matched exactly; an unrecognised value yields IdleState.
            return when (req.state) {
                "NONE" -> NoneState
                "PENDING_SENT" -> {
                    // A missing expiresAt becomes 0.0, so expiresMs <= nowMs holds and the request
                    // counts as expired.
                    val expiresMs = req.expiresAt ?: 0.0
                    val id = req.requestId
                    // A pending request without a non-blank id cannot be acted on, so it is shown
                    // as IdleState.
                    if (id != null && !id.isBlank()) {
                        PendingSentState(
                            requestId = id,
                            expiresAtMs = expiresMs,
                            expired = expiresMs <= nowMs,
                            sponsoredByMe = req.sponsoredByMe,
                        )
                    } else {
                        IdleState
                    }
                }

                "PENDING_RECEIVED" -> {
                    val expiresMs = req.expiresAt ?: 0.0
                    val id = req.requestId
                    if (id != null && !id.isBlank()) {
                        PendingReceivedState(requestId = id, expiresAtMs = expiresMs, expired = expiresMs <= nowMs)
                    } else {
                        IdleState
                    }
                }

                "MATCH_ACTIVE" -> {
                    // An active match without a non-blank threadId also falls back to IdleState.
                    val thread = req.threadId
                    if (thread != null && !thread.isBlank()) MatchActiveState(threadId = thread) else IdleState
                }

                "DECLINED_BY_TARGET" -> DeclinedState(decidedAtMs = req.decidedAt)
                else -> IdleState
            }
        }

    /**
     * État photo du viewer, en tenant compte de son genre et de celui de la fiche consultée.
     */
    val photoStateFull: PhotoResult?
        get() = resolveFicheState(myFiche?.status, myFiche?.gender, fiche?.gender, idDocument, requireApprovedPhoto, photoState)
}
