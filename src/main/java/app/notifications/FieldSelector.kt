/*
 * Lambdas that pull the id from notification, profile-viewer and request DTOs, each widened to
 * Any.
 */
package app.notifications

import app.data.model.NotificationDto
import app.data.model.ProfileViewerDto
import app.data.model.RequestDto2

internal val notificationId: (NotificationDto) -> Any = { it.id }

internal val profileViewerId: (ProfileViewerDto) -> Any = { it.id }

internal val requestId: (RequestDto2) -> Any = { it.id }
