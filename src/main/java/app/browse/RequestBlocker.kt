package app.browse

/**
 * What keeps the viewer from sending a connection request, in the order the request sheet tests
 * them: same sex, fiche, identity document, photo.
 */
enum class RequestBlocker { SAME_SEX, FICHE, ID_MISSING, ID_PENDING, ID_REJECTED, PHOTO_PENDING, PHOTO_REJECTED }

/** The fiche screen's name for the blocker resolveFicheState gives. */
typealias PhotoResult = RequestBlocker

