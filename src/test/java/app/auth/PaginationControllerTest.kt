/*
 * Drives PaginationController with a query lambda that reads the cursor from the "paginationOpts"
 * argument map and answers from a fixed map of PageResult values keyed by cursor. Each test waits
 * on resultsFlow, loadingFlow or doneFlow, calls loadNextPage, and then checks the joined items
 * and the options sent for each page.
 */
package app.auth

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test

/** Paged queries: each loaded page is kept, in order, and the newest page says when it is done. */
class PaginationControllerTest {
    @Test
    fun storesEachPageAndStopsAtTheLastOne() = runBlocking {
        // The null key answers the first request. The third PageResult argument is the cursor the
        // next request sends, so "c1" links page one to page two, and page two's true flag ends
        // paging.
        val pages = mapOf(null to PageResult(listOf(1, 2), false, "c1"), "c1" to PageResult(listOf(3), true, "c2"))
        // Records each paginationOpts map. The lock is needed because the query lambda runs on
        // Dispatchers.Default, not on the test thread.
        val asked = mutableListOf<Map<String, Any?>>()
        val scope = CoroutineScope(Dispatchers.Default)
        val controller = PaginationController<Int, Int>(scope, pageSize = 2, initialNumItems = 5) { args ->
            val opts = args.getValue("paginationOpts") as Map<*, *>
            synchronized(asked) { asked += opts as Map<String, Any?> }
            flowOf(pages.getValue(opts["cursor"] as String?))
        }
        // The first page must be in resultsFlow before loadNextPage is called, or there is no
        // cursor to continue from.
        withTimeout(5_000) { controller.resultsFlow.first { it == listOf(1, 2) } }
        controller.loadNextPage()
        withTimeout(5_000) { controller.doneFlow.first { it } }
        assertEquals(listOf(1, 2, 3), controller.resultsFlow.value)
        // The first request asks for initialNumItems (5) with a null cursor, and the second asks
        // for pageSize (2) with "c1". Both counts are compared as Double.
        assertEquals(listOf(mapOf("numItems" to 5.0, "cursor" to null), mapOf("numItems" to 2.0, "cursor" to "c1")), asked)
        scope.cancel()
    }

    @Test
    fun livePagesLetTheNextPageLoad() = runBlocking {
        // A page query is a live subscription: its flow stays open (here until the test ends).
        val open = CompletableDeferred<Unit>()
        val pages = mapOf(null to PageResult(listOf(1), false, "c1"), "c1" to PageResult(listOf(2), false, "c2"), "c2" to PageResult(listOf(3), true, "c3"))
        val scope = CoroutineScope(Dispatchers.Default)
        val controller = PaginationController<Int, Int>(scope, pageSize = 1) { args ->
            val cursor = (args.getValue("paginationOpts") as Map<*, *>)["cursor"] as String?
            flow { emit(pages.getValue(cursor)); open.await() }
        }
        // Each round waits for the loaded items and for loading to end before it asks for the next
        // page: first [1], then [1, 2], and then the last page adds 3 and sets done.
        for (loaded in listOf(listOf(1), listOf(1, 2))) {
            withTimeout(5_000) { controller.resultsFlow.first { it == loaded } }
            withTimeout(5_000) { controller.loadingFlow.first { !it } }
            controller.loadNextPage()
        }
        withTimeout(5_000) { controller.doneFlow.first { it } }
        assertEquals(listOf(1, 2, 3), controller.resultsFlow.value)
        // Releases the still-open page flows before the scope is cancelled.
        open.complete(Unit)
        scope.cancel()
    }
}
