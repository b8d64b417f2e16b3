package app.connection

import app.browse.PhotoResult
import app.browse.PhotoStatus
import app.browse.RequestBlocker
import app.data.model.AnnonceStatus
import app.data.model.FicheInfo
import app.data.model.Gender
import app.data.model.RequestStatus

/**
 * The first blocker, in the request sheet's order, that keeps the viewer from sending a request;
 * null when none does. Unknown or missing genders never count as the same sex.
 */
fun resolveFicheState(
    myFiche: FicheInfo?,
    myGender: Gender?,
    otherGender: Gender?,
    myIdDocument: AnnonceStatus?,
    requireApprovedPhoto: Boolean,
    photoState: PhotoStatus?,
): PhotoResult? = when {
    myGender != null && myGender != Gender.UNKNOWN && myGender == otherGender -> RequestBlocker.SAME_SEX
    myFiche == null || myFiche == FicheInfo.FULFILLED -> RequestBlocker.FICHE
    myIdDocument == AnnonceStatus.MISSING -> RequestBlocker.ID_MISSING
    myIdDocument == AnnonceStatus.PENDING -> RequestBlocker.ID_PENDING
    myIdDocument == AnnonceStatus.REJECTED -> RequestBlocker.ID_REJECTED
    requireApprovedPhoto && photoState?.status == RequestStatus.PENDING -> RequestBlocker.PHOTO_PENDING
    requireApprovedPhoto && photoState?.status == RequestStatus.REJECTED -> RequestBlocker.PHOTO_REJECTED
    else -> null
}

/** True for the blockers about the viewer's photo. */
fun RequestBlocker?.isPhotoIssue(): Boolean = this == RequestBlocker.PHOTO_PENDING || this == RequestBlocker.PHOTO_REJECTED
