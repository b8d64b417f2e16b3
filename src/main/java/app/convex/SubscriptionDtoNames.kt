package app.convex

import app.data.model.IdReviewMineDto
import app.data.model.NotificationDto
import app.data.model.SharedValueDto
import app.data.model.SubscriptionDto
import app.data.model.ThreadSummaryDto
import app.data.model.VerificationRequestDto

/* The names some subscriptions give the DTOs their queries answer with. */

/** `idReviews:mine`: the member's ID document review. */
typealias IdReviewStatusDto = IdReviewMineDto

/** `verificationRequests:myRequest`: the member's verification request. */
typealias VerificationRequestStatusDto = VerificationRequestDto

/** `notificationLog:mine`: the entries of the member's notification log (`markSeen` sets `seenAt`). */
typealias NotificationLogDto = NotificationDto

/** `disclosureGrants:sharedWithMe`: the values a counterpart shared with the member. */
typealias SharedWithMeEntry = SharedValueDto

/** `subscriptions:mine` as a list: the member's subscriptions. */
typealias MySubscription = SubscriptionDto

/** The thread list `ThreadsExporter` writes to `threads.json`, as the offline store reads it back. */
typealias MessageThreadUi = ThreadSummaryDto
