package app.filter

import dev.convex.android.AuthState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filter

/**
 * The Convex client's auth state, passed on only while it is authenticated: every caller
 * (session starter, thread list, fiche screens) waits on its first value before subscribing.
 * R8 merged the callers' mapping lambdas into one collector chosen by label (the decompiled
 * dispatcher waits in src/pending/java/app/filter/MappedFlow.java); each of them lets through
 * the authenticated states, so label no longer picks anything.
 */
class MappedFlow(private val upstream: Flow<*>, private val label: Int) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.filter { it is AuthState.Authenticated<*> }.collect(collector)
    }
}
