package app.update

import app.common.CollectorLambda

/** Collects the repository's update flow with a collector bound to this instance. */
internal suspend fun PhotoVisibilityCallback.collectUpdates() = repository.updates().collect(CollectorLambda(3, this))
