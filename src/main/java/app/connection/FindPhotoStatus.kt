package app.connection

import app.browse.PhotoStatus
import app.data.model.DocumentType
import app.data.model.MyRequestDto

/**
 * The newest of the viewer's photo requests, or null when the list is null or holds none.
 */
fun findPhotoStatus(requests: List<MyRequestDto>?): PhotoStatus? =
    requests?.filter { it.fieldKey == DocumentType.PHOTO }?.maxByOrNull { it.createdAt }
