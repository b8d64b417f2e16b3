package app.photo

import app.browse.RequestBlocker
import app.connection.isPhotoIssue

/** True for the blockers about the viewer's own photo (the request sheet's photo layout). */
fun isPhotoBlocker(blocker: RequestBlocker?): Boolean = blocker.isPhotoIssue()

/** The photo layout's banner title and text for [blocker]; null for a blocker with none. */
fun photoBlockerNotice(blocker: RequestBlocker?): Pair<String, String>? = when (blocker) {
    RequestBlocker.PHOTO_PENDING -> Pair(
        "Photo en attente de validation",
        "Votre photo de profil est en cours de validation par notre \u00e9quipe \u2014 vous pourrez envoyer des demandes d\u00e8s qu'elle sera approuv\u00e9e."
    )
    RequestBlocker.PHOTO_REJECTED -> Pair(
        "Photo refus\u00e9e",
        "Votre photo de profil a \u00e9t\u00e9 refus\u00e9e \u2014 remplacez-la depuis votre fiche pour envoyer des demandes de mise en relation."
    )
    else -> null
}
