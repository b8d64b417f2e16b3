/*
 * One callable whose mode selects among four behaviours, with four untyped slots holding each
 * mode's inputs that are cast back on every call. Mode 0 fills an emoji grid, mode 1 answers an
 * incoming call, mode 2 handles a back-stack entry, and any other mode reacts to a
 * location-enabled result. The secondary constructor builds that last case with mode 3.
 */
package app.chat

import android.content.Context
import android.os.Bundle
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import app.calls.IncomingCall
import app.connect.ConnectNotice
import app.connect.ConnectRequest
import app.di.AppContainer
import app.navigation.DiscussionRoute
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.ixnoro.app.calls.IncomingCallService

class ComposeAction(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
    private val mode: Int,
) : (Any?) -> Unit {

    /**
     * Puts onNotice in third and onLocationEnabled in fourth, the slots the else branch reads them
     * from.
     */
    constructor(
        scope: CoroutineScope,
        requests: Array<ConnectRequest?>,
        onLocationEnabled: (Boolean) -> Unit,
        onNotice: MutableState<(ConnectNotice) -> Unit>,
    ) : this(scope, requests, onNotice, onLocationEnabled, 3)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        when (mode) {
            0 -> {
                // emoji grid: search results when a query is active, the full catalog otherwise
                val grid = value as LazyGridScope
                val results = first as List<EmojiEntry>?
                val onSelect = fourth as (String) -> Unit
                // A null results list means no active search; an empty one means the query matched
                // nothing.
                if (results != null) {
                    if (results.isEmpty()) {
                        val query = third as String
                        // The empty-state message spans the full row.
                        grid.item(span = { GridItemSpan(maxLineSpan) }) {
                            EmojiSearchEmpty(query)
                        }
                    } else {
                        // Each entry's char is its key, so results must not repeat a character;
                        // catalog cells use default keys.
                        grid.items(results, key = { it.char }) { entry ->
                            EmojiCell(entry, onSelect)
                        }
                    }
                } else {
                    val catalog = second as List<EmojiEntry>
                    grid.items(catalog, span = { GridItemSpan(1) }) { entry ->
                        EmojiCell(entry, onSelect)
                    }
                }
            }
            1 -> {
                val threadId = value as String
                val context = first as Context?
                IncomingCallService.dismiss(context!!)
                // An empty thread id skips navigation, but the call is still answered.
                if (threadId.length > 0) {
                    (second as NavController).navigate(DiscussionRoute(threadId))
                }
                val container = third as AppContainer
                val call = fourth as IncomingCall
                container.callManager.answer(call.callId, threadId, call.callerName, call.callType)
                container.callState.incoming.value = null
            }
            2 -> {
                // Sets the shared boolean flag before the call below receives the destination,
                // arguments, entry and an empty list.
                val entry = value as NavBackStackEntry
                (first as Ref.BooleanRef).element = true
                (second as k3.g_2).a(third as NavDestination, fourth as Bundle?, entry, emptyList())
            }
            else -> {
                // On true, onLocationEnabled(true) runs in a new coroutine. On false, the first
                // request, if present, is unmarked as pending and a notice is posted.
                if (value as Boolean) {
                    val onLocationEnabled = fourth as (Boolean) -> Unit
                    (first as CoroutineScope).launch { onLocationEnabled(true) }
                } else {
                    (second as Array<ConnectRequest?>)[0]?.setPending(false)
                    (third as MutableState<(ConnectNotice) -> Unit>).value(
                        ConnectNotice("Activez la localisation pour envoyer une demande de mise en relation."),
                    )
                }
            }
        }
    }
}
