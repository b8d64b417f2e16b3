/*
 * Loads a paginated query one page at a time and publishes the merged items and the status as
 * state flows. Building the controller starts the first request. loadNextPage adds another request
 * using the last request's cursor. Each request keeps its subscription open, so each emission
 * replaces that request's items, and the results are rebuilt under the shared lock. When a
 * subscription ends, its outcome is published on cursorFlow.
 */
package app.auth

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import outcome.LoadOutcome

class PaginationController<OriginalType, Item>(
	private val scope: CoroutineScope,
	private val pageSize: Int,

	/**
	 * Number of items to load initially. Default is [pageSize].
	 */
	private val initialNumItems: Int = pageSize,

	/** Fetches sequential pages of a paginated query. */
	private val fetch: (Map<String, Any?>) -> Flow<PageResult<OriginalType>>,
) {
	private val subscribeDispatcher = Dispatchers.IO
	/**
	 * Requests in the order they were issued, guarded by lock; the last one decides the done and
	 * loading flags.
	 */
	private val requests = mutableListOf<PaginationRequest<OriginalType, Item>>()
	private val lock = Any()

	private val _resultsState = MutableStateFlow<List<Item>>(emptyList())
	val resultsFlow = _resultsState.asStateFlow()

	private val _doneState = MutableStateFlow(false)
	val doneFlow = _doneState.asStateFlow()

	private val _loadingState = MutableStateFlow(false)
	val loadingFlow = _loadingState.asStateFlow()

	private val _refreshingState = MutableStateFlow(false)
	val refreshingFlow = _refreshingState.asStateFlow()

	private val _cursorState = MutableStateFlow<LoadOutcome?>(null)
	val cursorFlow = _cursorState.asStateFlow()

	/**
	 * Stops the subscriptions but keeps the requests, so the items already loaded stay in
	 * resultsFlow.
	 */
	fun cancelRequests() {
		synchronized(lock) {
			for (request in requests) {
				request.job?.cancel()
			}
		}
	}

	fun loadNextPage() {
		val cursor = synchronized(lock) {
			val request = requests.lastOrNull() ?: return
			// Does nothing until the newest page has emitted once, while more pages remain, and
			// while no page is loading, so one cursor is never requested twice.
			if (!request.isLoaded || request.isDone || _loadingState.value) {
				return
			}
			request.cursor ?: return
		}
		_loadingState.value = true
		loadPage(cursor)
	}

	init {
		loadPage(null)
	}

	private fun loadPage(cursor: String?) {
		// Only the first request, started from init, has no cursor and uses initialNumItems; each
		// later page asks for pageSize items.
		val numItems = if (cursor == null) {
			initialNumItems
		} else {
			pageSize
		}
		val paginationOpts = mapOf(
			"numItems" to numItems.toDouble(),
			"cursor" to cursor,
		)

		val request = PaginationRequest<OriginalType, Item>(
			job = null,
			items = emptyList(),
			cursor = null,
			isDone = false,
			isLoaded = false,
		)
		synchronized(lock) {
			requests += request
		}

		request.job = scope.launch(subscribeDispatcher) {
			val outcome: LoadOutcome = try {
				fetch(mapOf("paginationOpts" to paginationOpts)).collect { pageResult ->
					// Each new value of the page replaces this request's items; the results are
					// the pages of every request in order.
					synchronized(lock) {
						@Suppress("UNCHECKED_CAST")
						request.items = pageResult.page as List<Item>
						request.cursor = pageResult.continueCursor
						request.isDone = pageResult.isDone
						request.isLoaded = true
						_resultsState.value = requests.flatMap { it.items }
						// Only the newest request's isDone counts, because earlier pages always
						// carry a cursor that has already been followed.
						_doneState.value = requests.last().isDone
						if (requests.last() == request) {
							_loadingState.value = false
						}
					}
				}
				LoadOutcome(null)
			} catch (ex: CancellationException) {
				// If this coroutine is still active, the cancellation came from inside fetch and
				// is reported as an outcome (using its cause when there is one). If the job itself
				// was cancelled, the exception is rethrown.
				if (!isActive) {
					throw ex
				}
				LoadOutcome(ex.cause ?: ex)
			} catch (ex: Throwable) {
				LoadOutcome(ex)
			}

			_cursorState.value = outcome

			// Clears loading for a newest request whose flow ended without emitting, or failed, so
			// loadNextPage is not blocked forever.
			synchronized(lock) {
				if (requests.lastOrNull() == request) {
					_loadingState.value = false
				}
			}
		}
	}
}

/** The name the paged lists' "Charger plus" item reads a controller under. */
typealias PagedListViewModel = PaginationController<*, *>

/** Loads the next page ("Charger plus"). */
fun PagedListViewModel.loadMore() = loadNextPage()
