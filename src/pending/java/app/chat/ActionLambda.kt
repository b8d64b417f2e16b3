package app.chat

import android.graphics.pdf.PdfRenderer
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.datastore.preferences.core.MutablePreferences
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavGraph
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavOptionsBuilder
import app.data.model.ChildPolicy
import app.data.prefs.PreferencesStore
import app.data.prefs.StoredItem
import app.data.repository.InboxRepository
import app.data.repository.ModerationRepository
import app.data.repository.ThreadMessageRepository
import app.di.AppContainer
import app.form.FieldState
import app.form.FormState
import app.navigation.ProfileRoute
import app.profile.ProfileViewModel
import app.search.SearchFilters
import app.search.SearchViewModel
import app.search.normalizeFilters
import app.search.supportsGroupSize
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.ListSerializer

/** Runs [onGranted] once location access is granted, else reports why sharing is unavailable. */
internal fun onLocationPermissionResult(
    onGranted: () -> Unit,
    onError: (String) -> Unit,
): (Boolean) -> Unit =
    { granted ->
        if (granted) {
            // Called only for a granted result; a denial never reaches onGranted.
            onGranted()
        } else {
            // Every denial gets the same message, because the boolean result carries no reason for
            // it.
            onError("Position indisponible : autorisez l'accès à votre position pour la partager.")
        }
    }

/** Removes one queued message from a thread's queue, dropping the thread when nothing is left. */
internal fun removeQueuedMessage(
    threadId: String,
    messageId: String,
): (Map<String, List<QueuedMessage>>) -> Map<String, List<QueuedMessage>> =
    { current ->
        val remaining = (current[threadId] ?: emptyList()).filter { it.id != messageId }
        if (remaining.isEmpty()) current - threadId else current + (threadId to remaining)
    }

/** Passes the current items together with the chosen index. */
internal fun <T> selectFrom(
    onSelect: (List<T>, Int) -> Unit,
    items: MutableState<List<T>>,
): (Int) -> Unit =
    { index -> onSelect(items.value, index) }

/** Starts a submission for the selected id unless one is already running. */
internal fun onOptionSelected(
    selectedId: MutableState<String?>,
    viewModel: ThreadViewModel,
): (Int) -> Unit =
    { index ->
        val id = selectedId.value
        if (id != null) {
            // Without a selected id the tap is ignored, whatever index was chosen.
            val controller = viewModel.submissionController
            // While a submission is in flight, further taps do nothing.
            if (!controller.state.value.isSubmitting) {
                // The flag is raised and any earlier error cleared before launching, so a tap
                // arriving before the coroutine starts already sees isSubmitting and stops at the
                // check above.
                controller.state.update { it.copy(isSubmitting = true, error = null) }
                // Runs in the controller's scope, not the caller's. Nothing in this function sets
                // isSubmitting back to false.
                controller.scope.launch { controller.submit(id, index) }
            }
        }
    }

/** Registers a lifecycle observer for the view model while the effect is active. */
internal fun observeLifecycle(
    lifecycleOwner: LifecycleOwner,
    viewModel: ThreadViewModel,
): DisposableEffectScope.() -> DisposableEffectResult =
    {
        val observer = LifecycleEventObserver { _, event -> viewModel.onLifecycleEvent(event) }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

/** Adds entries to the stored set of dismissed keys. */
internal fun addDismissed(
    store: PreferencesStore,
    entries: List<String>,
): (MutablePreferences) -> Unit =
    { prefs ->
        prefs[store.dismissedKey] = (prefs[store.dismissedKey] ?: emptySet()) + entries
    }

/** Stores the items as JSON, or removes the entry when the list is empty. */
internal fun saveItems(
    items: List<StoredItem>,
    store: PreferencesStore,
): (MutablePreferences) -> Unit =
    { prefs ->
        if (items.isEmpty()) {
            // An empty list removes the key instead of storing an empty JSON array, so a later
            // read finds no entry at all.
            prefs.remove(store.itemsKey)
        } else {
            // Overwrites the whole stored list; nothing already stored is merged in.
            prefs[store.itemsKey] = store.json.encodeToString(ListSerializer(StoredItem.serializer()), items)
        }
    }

/** Drops every dismissed entry stored under `key|`. */
internal fun clearDismissedFor(
    key: String,
    store: PreferencesStore,
): (MutablePreferences) -> Unit =
    { prefs ->
        val prefix = "$key|"
        val remaining = (prefs[store.dismissedKey] ?: emptySet()).filterNot { it.startsWith(prefix) }.toSet()
        if (remaining.isEmpty()) {
            // The `|` separator keeps prefix keys apart: clearing "a" drops "a|x" but keeps
            // "ab|x". When nothing is left the key is removed, so an empty set is never stored.
            prefs.remove(store.dismissedKey)
        } else {
            // Entries belonging to other keys are written back unchanged.
            prefs[store.dismissedKey] = remaining
        }
    }

/** Handles a tap only while the content is not zoomed in. */
internal fun tapWhenNotZoomed(
    onTap: () -> Unit,
    scale: MutableFloatState,
): (Offset) -> Unit =
    { _ ->
        if (scale.floatValue <= 1.01f) {
            // Scales up to 1.01 count as not zoomed, so a tap at 1.005 still fires while one at
            // 1.02 is ignored.
            onTap()
        }
    }

/** Publishes the key on [events] from [scope]. */
internal fun emitKey(
    scope: CoroutineScope,
    events: MutableSharedFlow<String>,
): (String) -> Unit =
    { key ->
        scope.launch { events.emit(key) }
    }

/** Builds the profile view model from the app container. */
internal fun profileViewModelInitializer(
    route: ProfileRoute,
    container: AppContainer,
): CreationExtras.() -> ProfileViewModel =
    {
        ProfileViewModel(
            route.id,
            container.userRepository,
            container.conversationRepository,
            container.reviewRepository,
            container.reportRepository,
            container.favoriteRepository,
            container.blockRepository,
            container.locationRepository,
            container.sessionState,
        )
    }

/** Navigation options without animation that reset to the start destination when leaving the current graph. */
internal fun navigateOptions(
    destination: NavDestination,
    navController: NavController,
): NavOptionsBuilder.() -> Unit =
    {
        anim {
            // Zero durations turn off the enter and exit transitions; pop transitions are not set
            // here and keep their defaults.
            enter = 0
            exit = 0
        }
        if (destination is NavGraph &&
            destination.hierarchy.none { it == navController.currentDestination?.parent }
        ) {
            // Only done when the target graph does not contain the current destination's parent,
            // that is when switching graphs. Popping inclusively removes the start destination
            // too, so Back from the new destination does not return to the previous graph.
            popUpTo(navController.graph.findStartDestination().id) { inclusive = true }
        }
    }

/** Pages through the inbox with the given base arguments. */
internal fun InboxRepository.pager(baseArgs: Map<String, Any?>) =
    { paginationOpts: Map<String, Any?> ->
        flow { emitAll(pageFlow(client, baseArgs + paginationOpts)) }
    }

/** Pages through the messages of one thread. */
internal fun ThreadMessageRepository.pager(threadId: String) =
    { paginationOpts: Map<String, Any?> ->
        flow { emitAll(pageFlow(client, mapOf("threadId" to threadId) + paginationOpts)) }
    }

/** Pages through moderation entries with the given base arguments. */
internal fun ModerationRepository.pager(baseArgs: Map<String, Any?>) =
    { paginationOpts: Map<String, Any?> ->
        flow { emitAll(pageFlow(client, baseArgs + paginationOpts)) }
    }

/** Applies [transform] to one field of the form, if the form has it. */
internal fun updateField(
    key: String,
    transform: (FieldState) -> FieldState,
): (FormState) -> FormState =
    { form ->
        val field = form.fields[key]
        if (field != null) form.copy(fields = form.fields + (key to transform(field))) else form
    }

/** Applies [transform], normalizes the result and clears options that no longer apply. */
internal fun updateFilters(
    transform: (SearchFilters) -> SearchFilters,
    viewModel: SearchViewModel,
): (SearchFilters) -> SearchFilters =
    { current ->
        val normalized = normalizeFilters(transform(current), viewModel.categories.value)
        val kind = viewModel.categories.value.firstOrNull { it.id == normalized.categoryId }?.kind
        val hasChildren = (normalized.childCount ?: 0) > 0
        // Child policies are only offered when children are counted.
        val allowedPolicies =
            if (hasChildren) listOf(ChildPolicy.WITH_CHILDREN, ChildPolicy.CHILDREN_FLEXIBLE) else emptyList()
        val groupSizeApplies = supportsGroupSize(normalized.gender, kind)
        val groupSize = if (groupSizeApplies) normalized.groupSize else null
        val policy = normalized.childPolicy
        normalized.copy(
            groupSize = groupSize,
            childPolicy = if (policy != null && policy in allowedPolicies) policy else null,
            composition = if (groupSizeApplies && (groupSize ?: 0) >= 1) normalized.composition else null,
        )
    }

/** Closes the renderer when the effect leaves the composition. */
internal fun closeRendererOnDispose(renderer: PdfRenderer): DisposableEffectScope.() -> DisposableEffectResult =
    {
        onDispose { renderer.close() }
    }
