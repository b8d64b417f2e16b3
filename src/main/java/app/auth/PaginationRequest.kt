package app.auth

import kotlinx.coroutines.Job

/** One page request of a [PaginationController]: its job, the items it loaded and where it ended. */
internal class PaginationRequest<OriginalType, Item>(
	var job: Job?,
	var items: List<Item>,
	var cursor: String?,
	var isDone: Boolean,
	var isLoaded: Boolean,
)
