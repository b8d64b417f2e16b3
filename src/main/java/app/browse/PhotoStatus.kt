package app.browse

import app.data.model.MyRequestDto

/**
 * The viewer's own photo request, as findPhotoStatus picks it from the viewer's requests.
 */
typealias PhotoStatus = MyRequestDto
