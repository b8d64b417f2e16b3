package app.compliance

import app.data.model.AnnonceStatus
import app.data.model.ComplianceHoldDto

/**
 * Single snapshot for the compliance screen. Every writer replaces it through copy, so fields a
 * copy does not name keep their previous values. The defaults are the signed-out state, which a
 * sign-out restores in full.
 */
data class UiState(
    // ── Suspension flow ────────────────────────────────────────────────────────
    val hold: ComplianceHoldDto? = null,

    // ── Photo: what is already in the vault, and its state ─────────────────────
    /** True as soon as the vault holds a face photo with a file. */
    val hasPhoto: Boolean = false,
    /** True while that photo is pending review. */
    val photoPending: Boolean = false,
    val photoRejectionNote: String? = null,

    // ── Photo: per-action upload state ─────────────────────────────────────────
    val uploadingPhoto: Boolean = false,
    /** Progress of the photo upload; null when unknown or idle. */
    val photoProgress: Float? = null,
    val photoError: String? = null,
    /** One-shot: the face photo reached the vault. */
    val photoDeposited: Boolean = false,

    // ── ID document: review state ──────────────────────────────────────────────
    val idState: AnnonceStatus = AnnonceStatus.MISSING,
    val idReviewNote: String? = null,

    // ── ID document: per-action upload state ───────────────────────────────────
    val uploadingIdDocument: Boolean = false,
    val idProgress: Float? = null,
    val idError: String? = null,
    /** One-shot: the ID document reached the vault. */
    val idDeposited: Boolean = false,
)
