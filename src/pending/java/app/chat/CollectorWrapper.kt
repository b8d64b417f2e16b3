/*
 * Implements many unrelated flow collectors in one class. Each instance fixes a selector when it
 * is built, and emit switches on that selector to cast the incoming value and the two stored slots
 * to the types its branch expects, then forwards, records or acts on the value. The delegate and
 * extra slots hold different things per branch, such as a downstream collector, a view model, a
 * Ref cell, a coroutine scope or a lookup key. An instance built with slots of the wrong type
 * fails with a ClassCastException on its first emit. Branches keep state across emits only through
 * Ref cells or the objects the slots point to.
 */
package app.chat

import androidx.lifecycle.viewModelScope
import app.auth.PageResult
import app.auth.PageState
import app.auth.PaginationController
import app.browse.BrowseViewModel
import app.convex.ChatActions
import app.data.model.MatchDto
import app.data.model.MatchStatus
import app.data.model.ProfileDto
import app.di.AppContainer
import app.storage.EncryptedFileCache
import app.theme.ThemeMode
import app.theme.ThemePreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.io.Serializable
import kotlin.jvm.internal.Ref

// Flow collectors that share one class; [selector] picks what emit does with each value.
class CollectorWrapper : FlowCollector<Any?> {
    /**
     * Fixed per instance: every constructor sets it and emit never changes it, so one instance
     * always runs the same branch.
     */
    val selector: Int
    val delegate: Any? // downstream collector or the captured owner
    val extra: Any?

    constructor(selector: Int, delegate: Any?, extra: Any?) {
        this.selector = selector
        this.delegate = delegate
        this.extra = extra
    }

    /**
     * Fills the same three slots as the first constructor, with the parameters in reverse order
     * and extra typed as Serializable.
     */
    constructor(extra: Serializable, delegate: Any?, selector: Int) {
        this.selector = selector
        this.extra = extra
        this.delegate = delegate
    }

    /**
     * Builds the selector-17 form, where delegate holds a suspending predicate and extra holds the
     * cell that receives the first value the predicate accepts.
     */
    constructor(predicate: suspend (Any?) -> Boolean, result: Ref.ObjectRef<Any?>) {
        this.selector = 17
        this.delegate = predicate
        this.extra = result
    }

    // Emits START once, as soon as there is at least one subscriber.
    @Suppress("UNCHECKED_CAST")
    suspend fun emitStart(subscriptionCount: Int) {
        // Zero or negative counts do nothing. The BooleanRef in extra stays set after the first
        // START, so if the count drops to zero and rises again, this instance emits nothing
        // further.
        if (subscriptionCount > 0) {
            val started = extra as Ref.BooleanRef
            if (!started.element) {
                started.element = true
                (delegate as FlowCollector<Any?>).emit(SharingCommand.START)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        // Each branch casts delegate and extra afresh, and the generic casts are unchecked, so a
        // wrong type argument shows up only later, where an element is used.
        when (selector) {
            // A missing key or a null entry becomes an empty list, so downstream always receives a
            // non-null list.
            0 -> (delegate as FlowCollector<Any?>).emit((value as Map<*, *>)[extra as String] as List<MatchDto>? ?: emptyList())
            1 -> (delegate as FlowCollector<Any?>).emit((value as N1.b_2).c((extra as MessageOutbox).preferenceKey))
            18 -> emitStart((value as Number).toInt())
            // An accepted value is stored in the ObjectRef before q7.a_2 is thrown with this
            // collector, so the value is already in place when the throw leaves emit. Rejected
            // values are dropped.
            17 -> if ((delegate as suspend (Any?) -> Boolean)(value)) { (extra as Ref.ObjectRef<Any?>).element = value; throw q7.a_2(this) }
            // Any throwable from downstream, cancellation included, is recorded in the ObjectRef
            // and then rethrown unchanged, so the upstream still sees the failure.
            16 -> try { (delegate as FlowCollector<Any?>).emit(value) } catch (t: Throwable) { (extra as Ref.ObjectRef<Any?>).element = t; throw t }
            // Empty lists are skipped, so an empty emission leaves any existing file for that
            // thread as it was.
            15 -> if ((value as List<*>).isNotEmpty()) {
                val cache = (delegate as ChatActions).cache
                val f = EncryptedFileCache.threadFileName(extra as String)
                // The write runs in the cache's own scope on the IO dispatcher, so emit returns
                // without waiting for encoding or disk I/O.
                cache.scope.launch(Dispatchers.IO) { cache.writeEncrypted(f) { cache.encode(value) } }
            }
            14 -> {
                // Applies one page-load result to the PageState in extra and then republishes the
                // controller's combined state.
                val result = value as Result<PageResult>
                val m = delegate as PaginationController
                val st = extra as PageState
                val err = result.exceptionOrNull()
                if (err == null) {
                    val newMessages = result.getOrThrow().page
                    // The page fields are written under the controller lock, so a reader holding
                    // the same lock never sees new items paired with an old cursor or done flag.
                    synchronized(m.lock) {
                        st.items = newMessages
                        st.continueCursor = result.getOrThrow().continueCursor
                        st.isDone = result.getOrThrow().isDone
                        st.loaded = true
                    }
                    // Only a result for the last page clears isLoadingMore; a result for an
                    // earlier page leaves the flag set.
                    if (m.isLoadingMore.value && m.pages.lastOrNull() === st) m.isLoadingMore.value = false
                    val snap = ArrayList<Any?>()
                    var noMoreNewer: Boolean
                    var olderAvailable: Boolean
                    // Items from every page are concatenated in list order under the lock. For
                    // example, pages holding [a, b] and [c] give [a, b, c].
                    synchronized(m.lock) {
                        for (page in m.pages) snap.addAll(page.items)
                        val last = m.pages.lastOrNull()
                        // isDone becomes true only when the last page has loaded and reported
                        // done; an empty page list gives false.
                        noMoreNewer = last != null && last.loaded && last.isDone
                        val first = m.pages.firstOrNull()
                        olderAvailable = first != null && first.loaded
                    }
                    m.items.value = snap
                    m.isDone.value = noMoreNewer
                    // firstPageLoaded is only ever set to true here, never reset.
                    if (olderAvailable) m.firstPageLoaded.value = true
                } else {
                    // On failure the page fields and the published items stay as they were.
                    m.error.value = err
                    if (m.pages.lastOrNull() === st) m.isLoadingMore.value = false
                }
            }
            13 -> {
                val interaction = value as A.k_2
                val mapper = extra as S.C_2
                // An A.o_2 is replaced by a new A.o_2 built from its a and mapper.a, and the new
                // one is stored in mapper.b under the original. A later A.n_2 or A.p_2 whose a is
                // that original is rewrapped around the stored value and removes the entry.
                // Unmatched values pass through unchanged.
                val mapped = if (interaction is A.o_2) {
                    val press = A.o_2(m0.d_2.e(interaction.a, mapper.a))
                    mapper.b.put(interaction, press)
                    press
                } else if (interaction is A.n_2) {
                    (mapper.b.remove(interaction.a) as A.o_2?)?.let { A.n_2(it) } ?: interaction
                } else if (interaction is A.p_2) {
                    (mapper.b.remove(interaction.a) as A.o_2?)?.let { A.p_2(it) } ?: interaction
                } else interaction
                (delegate as FlowCollector<Any?>).emit(mapped)
            }
            12 -> {
                val interaction = value as A.k_2
                // The count lives in the IntRef, so it persists across emits: A.o_2 adds one,
                // A.p_2 and A.n_2 subtract one, and other values leave it alone.
                var count = (delegate as Ref.IntRef).element
                if (interaction is A.o_2) count++ else if (interaction is A.p_2) count-- else if (interaction is A.n_2) count--
                delegate.element = count
                val node = extra as R.h2_2
                val pressed = count > 0
                // node.H is written and E0.f_2.n is called only when count > 0 changes. For
                // example, counts 1 then 2 trigger one call, and a drop back to 0 triggers
                // another.
                if (node.H != pressed) { node.H = pressed; E0.f_2.n(node) }
            }
            11 -> {
                val interaction = value as A.k_2
                val node = delegate as Q.b_2
                // A.q_2 values go to node.I0 when node.Z is set, and to node.a0 otherwise. All
                // other values go to the object in node.P.
                if (interaction is A.q_2) {
                    if (node.Z) node.I0(interaction) else node.a0.a(interaction)
                } else {
                    var stateLayer = node.P
                    if (stateLayer == null) {
                        // The object is built from node.N and node.G only on first need, E0.f_2.m
                        // is called on the node, and the object is kept in P for reuse by later
                        // values.
                        stateLayer = I7.e_2(node.N, node.G).also { E0.f_2.m(node); node.P = it }
                    }
                    stateLayer.c(interaction, extra as CoroutineScope)
                }
            }
            10 -> {
                val interaction = value as A.k_2
                val ripple = delegate as Q.a_2
                // An A.o_2 takes a host from the container, which is built from ripple.u once and
                // kept in ripple.v. The host is started with the ripple's current parameters and
                // stored in ripple.w. A.p_2 and A.n_2 call d on the stored host, if any, and other
                // values go to ripple.p.
                if (interaction is A.o_2) {
                    var container = ripple.v
                    if (container == null) {
                        container = c4.g_2.n(ripple.u).also { ripple.v = it }
                    }
                    // The !! cannot fail, because the lines above assign the container whenever it
                    // is null.
                    val host = container!!.a(ripple)
                    host.b(interaction, ripple.q,
                        ripple.y, ripple.z,
                        (ripple.s.value as n0.p_2).a,
                        (ripple.t.value as Q.f_2).d,
                        ripple.A)
                    ripple.w.value = host
                } else if (interaction is A.p_2) {
                    (ripple.w.value as Q.j_2?)?.d()
                } else if (interaction is A.n_2) {
                    (ripple.w.value as Q.j_2?)?.d()
                } else {
                    ripple.p.c(interaction, extra as CoroutineScope)
                }
            }
            9 -> {
                val target = (value as m0.d_2).a
                val animatable = delegate as v.c_2
                // The mask clears bit 63 and bit 31, the top bit of each packed 32-bit half,
                // before the comparison with the pattern below.
                val current = (animatable.d() as m0.d_2).a and 0x7fffffff7fffffffL
                // 9205357640488583168L is the bit pattern of an unspecified offset
                if (current != 9205357640488583168L &&
                    (0x7fffffff7fffffffL and target) != 9205357640488583168L &&
                    Float.fromBits(((animatable.d() as m0.d_2).a and 0xffffffffL).toInt())
                    != Float.fromBits((target and 0xffffffffL).toInt())
                ) {
                    (extra as CoroutineScope).launch(block = P.C_2(animatable, target, null) as suspend CoroutineScope.() -> Unit)
                } else {
                    // Reached when either masked value equals the pattern or the low 32 bits
                    // compare equal as floats. Float comparison treats 0.0f and -0.0f as equal, so
                    // that pair takes this path even though their bits differ, and targets that
                    // differ only in the high half take it as well.
                    animatable.e(m0.d_2(target))
                }
            }
            8 -> {
                // A missing value, or a name that does not exactly match a ThemeMode entry
                // (case-sensitive), falls back to SYSTEM.
                val s = (value as N1.b_2).c((extra as ThemePreferences).themeModeKey) as String?
                val themeMode = ThemeMode.entries.firstOrNull { it.name == s } ?: ThemeMode.SYSTEM
                (delegate as FlowCollector<Any?>).emit(themeMode)
            }
            7 -> {
                val interaction = value as A.k_2
                val set = delegate as app.longset.D_2
                // A.i_2, A.f_2 and A.o_2 values are passed to set.a. A.j_2, A.g_2, A.p_2 and A.n_2
                // pass their a to set.i. Other values leave the set untouched.
                val effects = interaction is A.i_2 || interaction is A.f_2 || interaction is A.o_2
                when {
                    effects -> set.a(interaction)
                    interaction is A.j_2 -> set.i(interaction.a)
                    interaction is A.g_2 -> set.i(interaction.a)
                    interaction is A.p_2 -> set.i(interaction.a)
                    interaction is A.n_2 -> set.i(interaction.a)
                }
                // The state is rebuilt on every emit by scanning the first set.b entries of set.a:
                // A.f_2 adds 1, A.i_2 adds 2 and A.o_2 adds 4. For example, entries A.f_2 and
                // A.o_2 give 5.
                var sceneState = 0
                val arr = set.a; val n = set.b
                var i = 0
                while (i < n) {
                    when (arr[i] as A.k_2) {
                        is A.i_2 -> sceneState = sceneState or 2
                        is A.f_2 -> sceneState = sceneState or 1
                        is A.o_2 -> sceneState = sceneState or 4
                        else -> {}
                    }
                    i++
                }
                (extra as L.f0_2).b.g(sceneState)
            }
            // Uses Kotlin equality, so two nulls match; the callback runs again for every matching
            // value.
            6 -> if ((value as String?) == (extra as String?)) (delegate as suspend () -> Unit).invoke()
            5 -> {
                val result = value as Result<*>
                // Only a success carrying null counts. The BooleanRef limits the call to the first
                // such value seen through that cell.
                if (result.isSuccess && result.getOrNull() == null) {
                    val submitted = delegate as Ref.BooleanRef
                    if (!submitted.element) {
                        submitted.element = true
                        (extra as AppContainer).getSessionRepository().submitGenderAndPhone(null, null)
                    }
                }
            }
            4 -> (delegate as J3.e_2).b(extra as N3.q_2, value as J3.c_2)
            3 -> {
                val result = value as Result<ProfileDto?>
                // Failures leave the map as it was. A successful null removes the key held in
                // extra, and a profile maps that key to its id, replacing any earlier id.
                if (result.isSuccess) {
                    val profile = result.getOrNull()
                    (delegate as app.chat.ThreadViewModel).profileIds.update { map ->
                        if (profile == null) map - (extra as String)
                        else map + (extra as String to profile.id)
                    }
                }
            }
            2 -> {
                val result = value as Result<List<MatchDto>>
                if (result.isSuccess) {
                    // Only a match on this thread with status ACTIVE supplies the id; a missing or
                    // inactive match counts as null.
                    val match = result.getOrThrow().find { it.threadId == (delegate as app.chat.ThreadViewModel).threadId }
                    val newMatch = match?.takeIf { it.status == MatchStatus.ACTIVE }
                    val newId = newMatch?.id
                    // On a change, all four observers are cancelled and cleared before any
                    // restart, so no observer of the old match keeps writing. A null id empties
                    // the four lists, and a new id starts one observer per list in viewModelScope.
                    if (newId != (delegate as app.chat.ThreadViewModel).activeMatchId.value) {
                        (delegate as app.chat.ThreadViewModel).activeMatchId.value = newId
                        (delegate as app.chat.ThreadViewModel).messagesJob?.cancel(); (delegate as app.chat.ThreadViewModel).attachmentsJob?.cancel(); (delegate as app.chat.ThreadViewModel).requestsJob?.cancel(); (delegate as app.chat.ThreadViewModel).eventsJob?.cancel()
                        (delegate as app.chat.ThreadViewModel).messagesJob = null; (delegate as app.chat.ThreadViewModel).attachmentsJob = null; (delegate as app.chat.ThreadViewModel).requestsJob = null; (delegate as app.chat.ThreadViewModel).eventsJob = null
                        if (newId == null) {
                            (delegate as app.chat.ThreadViewModel).messages.value = emptyList()
                            (delegate as app.chat.ThreadViewModel).attachments.value = emptyList()
                            (delegate as app.chat.ThreadViewModel).requests.value = emptyList()
                            (delegate as app.chat.ThreadViewModel).events.value = emptyList()
                        } else {
                            (delegate as app.chat.ThreadViewModel).messagesJob = (delegate as app.chat.ThreadViewModel).viewModelScope.launch { (delegate as app.chat.ThreadViewModel).observeMessages(newId) }
                            (delegate as app.chat.ThreadViewModel).attachmentsJob = (delegate as app.chat.ThreadViewModel).viewModelScope.launch { (delegate as app.chat.ThreadViewModel).observeAttachments(newId) }
                            (delegate as app.chat.ThreadViewModel).requestsJob = (delegate as app.chat.ThreadViewModel).viewModelScope.launch { (delegate as app.chat.ThreadViewModel).observeRequests(newId) }
                            (delegate as app.chat.ThreadViewModel).eventsJob = (delegate as app.chat.ThreadViewModel).viewModelScope.launch { (delegate as app.chat.ThreadViewModel).observeEvents(newId) }
                        }
                    }
                    val newOtherProfileId = newMatch?.otherOwnerProfileId
                    // Restarted on its own change test, so a new match with the same other profile
                    // keeps its running observer.
                    if (newOtherProfileId != (delegate as app.chat.ThreadViewModel).otherOwnerProfileId) {
                        (delegate as app.chat.ThreadViewModel).otherOwnerProfileId = newOtherProfileId
                        (delegate as app.chat.ThreadViewModel).otherProfileJob?.cancel(); (delegate as app.chat.ThreadViewModel).otherProfileJob = null
                        if (newOtherProfileId == null) {
                            (delegate as app.chat.ThreadViewModel).otherProfile.value = null
                        } else {
                            (delegate as app.chat.ThreadViewModel).otherProfileJob = (delegate as app.chat.ThreadViewModel).viewModelScope.launch { (delegate as app.chat.ThreadViewModel).observeOtherProfile(newOtherProfileId) }
                        }
                    }
                    val mid = match?.id
                    // Uses the match id even when the match is not ACTIVE. The flag is set before
                    // the launch, so later emits skip this while it stays true, and the work runs
                    // in the scope from extra rather than viewModelScope.
                    if (mid != null && !(delegate as app.chat.ThreadViewModel).matchAvailableHandled) {
                        (delegate as app.chat.ThreadViewModel).matchAvailableHandled = true
                        (extra as CoroutineScope).launch { (delegate as app.chat.ThreadViewModel).onMatchAvailable(mid) }
                    }
                }
            }
            else -> {
                // Every selector not listed above lands here. The incoming value is ignored, and
                // each emit sends a fresh map carrying order DECK and the view model's
                // shuffleNonce as read at that moment.
                val nonce = (extra as BrowseViewModel).shuffleNonce
                (delegate as FlowCollector<Any?>).emit(mapOf("order" to "DECK", "shuffleNonce" to nonce))
            }
        }
    }
}
