/*
 * A one-argument callback with two roles, chosen by which constructor ran. Kind 1 builds a content
 * transform for a navigation entry and orders entries through a z-index map. Kind 2 reacts to an
 * action outcome by updating the dialog, profile, outcome and destination state. Both constructors
 * pack their arguments into the same untyped fields, and invoke casts them back according to kind.
 * As a result, a field's meaning depends entirely on the constructor used.
 */
package app.ui

import U.W0_2
import U.X_2
import app.browse.ActionOutcome
import app.browse.ActionSuccess
import app.browse.BrowseUiState
import app.browse.BrowseViewModel
import app.components.LoadMoreFooter
import app.data.PageLoader
import app.lists.ListContentType
import app.lists.ListItemKey
import app.profile.PublicProfileDto

/**
 * Kinds 1 and 2 of [PagedListContent] (kind 0, the paged list's items, error row and footer, is in
 * src/main/java/app/ui/PagedListContent.kt). They stay outside: 1 builds navigation-compose's
 * NavHost content transform (a library copy), 2 handles the outcome of an action on the pending
 * profile of a view model whose `markHandled`, `BrowseUiState.showOutcomeDetails`, `ActionOutcome`
 * and `ActionSuccess` exist nowhere.
 */
class PagedListContentRest : (Any?) -> Any? {
    val kind: Int
    val state: X_2<*>
    val action: Any?
    val source: Any?
    val toggle: Any?
    val pending: Any?
    val content: Any?
    val result: Any?

    constructor(
        state: X_2<*>,
        viewModel: BrowseViewModel,
        uiState: X_2<*>,
        dialogVisible: X_2<*>,
        pendingProfile: X_2<*>,
        pendingOutcome: X_2<*>,
        destination: X_2<*>
    ) {
        kind = 2
        this.state = state
        action = viewModel
        source = uiState
        toggle = dialogVisible
        pending = pendingProfile
        content = pendingOutcome
        result = destination
    }

    /**
     * This role keeps the z-index map in source, the navigator in toggle and the reverse flag in
     * state, which is a different layout from the outcome role.
     */
    constructor(
        zIndices: app.longset.B_2<*>,
        navigator: i3.i_2,
        enterTransition: Function1<*, *>,
        exitTransition: Function1<*, *>,
        sizeTransform: Function1<*, *>,
        visibleEntries: W0_2<*>,
        reverseState: X_2<*>
    ) {
        kind = 1
        source = zIndices
        toggle = navigator
        action = enterTransition
        pending = exitTransition
        content = sizeTransform
        result = visibleEntries
        state = reverseState
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(input: Any?): Any? {
        when (kind) {
            1 -> {
                val scope = input as u.k_2<*>
                // An entry missing from the visible-entries list gets the default enter and exit
                // parts with z-index 0, and the caller's three functions are not called.
                val visible = ((result as W0_2<*>).value as List<*>).contains(scope.a())
                var zIndex = 0.0f
                val transform: u.u_2
                if (visible) {
                    val initialId = (scope.a() as h3.j_2).t
                    val zIndices = source as app.longset.B_2<String>
                    // The initial entry's z-index is read from the map. When it is absent, 0 is
                    // stored for it and 0 is used.
                    val index = zIndices.c(initialId)
                    if (index >= 0) {
                        zIndex = zIndices.c[index]
                    } else {
                        zIndices.e(initialId, 0.0f)
                    }
                    // When the initial and target entries differ, the target sits one above the
                    // initial entry if both flags are false and one below otherwise. For example,
                    // an initial value of 2 gives 3 or 1.
                    if ((scope.c() as h3.j_2).t != (scope.a() as h3.j_2).t) {
                        if (!((toggle as i3.i_2).c.value as Boolean) && !(state.value as Boolean)) {
                            zIndex += 1.0f
                        } else {
                            zIndex -= 1.0f
                        }
                    }
                    // The target's z-index is written back so that a later transition starting
                    // from this entry reads it from the map.
                    zIndices.e((scope.c() as h3.j_2).t, zIndex)
                    // Each caller-supplied function is applied to the same scope to produce the
                    // enter, exit and size parts of the transform.
                    val enter = (action as (Any?) -> Any?)(scope) as animation.E_2
                    val exit = (pending as (Any?) -> Any?)(scope) as animation.F_2
                    val sizeTransform = (content as (Any?) -> Any?)(scope) as animation.K_2
                    transform = u.u_2(enter, exit, zIndex, sizeTransform)
                } else {
                    val enter = animation.E_2.b
                    val exit = animation.F_2.b
                    androidx.compose.animation.a_2.b
                    val sizeTransform = animation.K_2(u.d_2.p)
                    transform = u.u_2(enter, exit, 0.0f, sizeTransform)
                }
                return transform
            }
            else -> {
                // The held profile is read and then cleared before branching, so each outcome
                // consumes it only once.
                val outcome = input as ActionOutcome
                val profile = state.value as PublicProfileDto?
                (state as X_2<Any?>).value = null
                val succeeded = outcome is ActionSuccess
                val dialogVisible = toggle as X_2<Any?>
                val pendingProfile = pending as X_2<Any?>
                val pendingOutcome = content as X_2<Any?>
                // On success, a held profile is first passed to markHandled. The dialog then opens
                // only when showOutcomeDetails is true and the success carries details. Otherwise
                // the destination is set to the profile's destination, which is null when no
                // profile was held.
                if (succeeded) {
                    if (profile != null) {
                        (action as BrowseViewModel).markHandled(profile.id)
                    }
                    if (((source as X_2<*>).value as BrowseUiState).showOutcomeDetails &&
                        (outcome as ActionSuccess).details != null
                    ) {
                        dialogVisible.value = true
                        pendingProfile.value = profile
                        pendingOutcome.value = outcome
                    } else {
                        (result as X_2<Any?>).value = profile?.destination
                    }
                } else {
                    // A failure keeps the dialog flag false but still records the profile and the
                    // outcome in their state.
                    dialogVisible.value = false
                    pendingProfile.value = profile
                    pendingOutcome.value = outcome
                }
                return Unit
            }
        }
    }
}
