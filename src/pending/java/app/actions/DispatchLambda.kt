/*
 * Packs many unrelated one-argument callbacks into one class. The integer kind picks a branch,
 * target supplies the captured value, and invoke casts both the argument and target to the types
 * that branch expects, so a kind paired with the wrong target fails with ClassCastException.
 * Branches cover JSON element collection, preference cleanup, worker progress, collection and map
 * printing, video renderer teardown, search and family state copies, navigation, paging flows,
 * request handling and serial descriptor building. Branches that copy state return the new copy
 * for the caller to store.
 */
package app.actions

import android.view.View
import android.view.Window
import androidx.lifecycle.viewModelScope
import androidx.work.workDataOf
import cache.CacheJournal
import cleanup.EffectCleanup
import core.DescriptorFactory
import core.HandleRequestTask
import core.RequestsViewModel
import descriptorbuilding.DescriptorBuilder
import descriptorbuilding.DescriptorKinds
import dev.convex.android.ConvexClientWithAuth
import dialog.DialogWindowOwner
import disposal.DisposableResource
import disposal.DisposeCallback
import family.FamilyState
import flows.FlowFactory
import internals.AnnotatedSerializer
import internals.StringDescriptorHolder
import io.livekit.android.renderer.TextureViewRenderer
import io.livekit.android.room.track.VideoTrack
import kotlinx.coroutines.launch
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.json.JsonElement
import lookup.IndexedItems
import model.EducationOption
import model.FaithOption
import model.FamilyTypeOption
import model.FamilyValuesOption
import model.LivingOption
import model.OccupationOption
import model.ParentsOption
import model.RegionOption
import model.SiblingsOption
import model.StatusOption
import navigation.BackStackEntry
import navigation.DestinationNavigator
import navigation.NavigationOptions
import org.ixnoro.app.features.update.UpdateDownloadWorker
import paging.PagedListBlock
import paging.PagedListSource
import paging.PagedQueryBlock
import paging.PagedQuerySource
import partner.PartnerChildrenState
import polymorphism.BaseClassSerializer
import prefs.PreferencesEditor
import search.SearchFilters
import settings.SettingsPreferences
import storage.SessionPreferences

/**
 * Single-argument function whose behaviour is chosen by [kind];
 * [target] is the object the function works on.
 */
class DispatchLambda(val kind: Int, val target: Any?) : (Any?) -> Any? {

    /**
     * Fixes kind 15, so the resulting function maps a back-stack entry through navigator.
     */
    constructor(navigator: DestinationNavigator, options: NavigationOptions) : this(15, navigator)

    override fun invoke(arg: Any?): Any? {
        return when (kind) {
            0 -> {
                val node = arg as JsonElement
                val collector = target as HandleCollector
                // Stores the element under the most recently pushed tag; tags.last() throws if the
                // collector holds no tags.
                collector.putElement(collector.tags.last(), node)
                Unit
            }
            1 -> DisposeCallback(0, target as DisposableResource)
            2 -> {
                val progress = arg as Float
                (target as UpdateDownloadWorker).setProgressAsync(workDataOf("progress" to progress))
                Unit
            }
            3 -> {
                val editor = arg as PreferencesEditor
                val preferences = target as SessionPreferences
                editor.remove(preferences.secondaryKey)
                editor.remove(preferences.primaryKey)
                Unit
            }
            4 -> {
                val editor = arg as PreferencesEditor
                val preferences = target as SettingsPreferences
                editor.remove(preferences.firstKey)
                editor.remove(preferences.secondKey)
                editor.remove(preferences.thirdKey)
                editor.remove(preferences.fourthKey)
                Unit
            }
            // Prints a placeholder instead of the collection itself, so a collection that contains
            // itself does not recurse endlessly into its own toString.
            5 -> if (arg === target) "(this Collection)" else arg.toString()
            6 -> {
                val entry = arg as Map.Entry<*, *>
                val builder = StringBuilder()
                val key = entry.key
                // Builds key=value, replacing either side with a placeholder when it is the map
                // itself; an entry whose key and value are both the map prints (this Map)=(this
                // Map).
                val keyPart = builder.append(if (key === target) "(this Map)" else key.toString()).append('=')
                val value = entry.value
                keyPart.append(if (value !== target) value.toString() else "(this Map)").toString()
            }
            7 -> {
                val renderer = arg as TextureViewRenderer
                (target as VideoTrack).removeRenderer(renderer)
                renderer.release()
                Unit
            }
            8 -> {
                (target as CacheJournal).hasErrors = true
                Unit
            }
            // Kinds 9 to 13 each replace one search filter field with target and keep the
            // remaining fields as they were.
            9 -> (arg as SearchFilters).copy(region = target as RegionOption)
            10 -> (arg as SearchFilters).copy(status = target as StatusOption)
            11 -> (arg as SearchFilters).copy(faith = target as FaithOption)
            12 -> (arg as SearchFilters).copy(education = target as EducationOption)
            13 -> (arg as SearchFilters).copy(occupation = target as OccupationOption)
            14 -> {
                val parent = (target as View).parent
                // A window is found only when the view's parent is a DialogWindowOwner; otherwise
                // no flag is set, but the cleanup object is still returned.
                val window: Window? = (parent as? DialogWindowOwner)?.window
                // FLAG_SECURE: keeps the content out of screenshots and screen recordings
                window?.setFlags(8192, 8192)
                EffectCleanup(1)
            }
            15 -> {
                val entry = arg as BackStackEntry
                // An entry without a destination maps to null, as does a destination the navigator
                // does not resolve.
                val destination = entry.destination ?: return null
                val stateHolder = entry.stateHolder
                stateHolder.arguments()
                val navigator = target as DestinationNavigator
                val navigated = navigator.navigate(destination) ?: return null
                // When the navigator resolves to the same destination, the original entry is
                // reused; a different destination gets a new entry whose arguments come from
                // withDefaultArguments applied to the old entry's arguments.
                if (navigated == destination) {
                    return entry
                }
                navigator.state().createEntry(navigated, navigated.withDefaultArguments(stateHolder.arguments()))
            }
            16 -> {
                @Suppress("UNCHECKED_CAST")
                val paginationOpts = arg as Map<String, Any?>
                val client: ConvexClientWithAuth = (target as PagedQuerySource).client
                // Wraps a paging block for the given pagination options in a flow; kind 17 does
                // the same with PagedListBlock.
                FlowFactory.create(PagedQueryBlock(client, paginationOpts, null))
            }
            17 -> {
                @Suppress("UNCHECKED_CAST")
                val paginationOpts = arg as Map<String, Any?>
                val client: ConvexClientWithAuth = (target as PagedListSource).client
                FlowFactory.create(PagedListBlock(client, paginationOpts, null))
            }
            18 -> (target as IndexedItems).itemAt(arg as Int)
            19 -> {
                val requestId = arg as String
                val viewModel = target as RequestsViewModel
                val uiState = viewModel.uiState
                // A request starts only when none is loading, so repeated calls while loading do
                // nothing.
                if (!uiState.value.isLoading) {
                    while (true) {
                        val current = uiState.value
                        // Retries compareAndSet until the copy replaces an unchanged value, so a
                        // concurrent update to uiState is not overwritten; the copy sets loading
                        // and clears error, notice and completed.
                        if (uiState.compareAndSet(
                                current,
                                current.copy(isLoading = true, error = null, notice = null, completed = false)
                            )
                        ) break
                    }
                    // HandleRequestTask runs in the view model's scope and is cancelled together
                    // with it.
                    viewModel.viewModelScope.launch(block = HandleRequestTask(viewModel, requestId, null))
                }
                Unit
            }
            20 -> {
                val state = arg as PartnerChildrenState
                val accepts = target as Boolean?
                state.copy(
                    acceptsPartnerChildren = accepts,
                    maxPartnerChildren = if (accepts == false) null else state.maxPartnerChildren,
                    acceptsLivingWithPartnerChildren = if (accepts != false) state.acceptsLivingWithPartnerChildren else null
                )
            }
            // Kinds 21 to 26 each replace one family field with target and leave the rest
            // unchanged.
            21 -> (arg as FamilyState).copy(parents = target as ParentsOption)
            22 -> (arg as FamilyState).copy(livingArrangement = target as LivingOption)
            23 -> (arg as FamilyState).copy(siblings = target as SiblingsOption)
            24 -> (arg as FamilyState).copy(familyType = target as FamilyTypeOption)
            25 -> {
                @Suppress("UNCHECKED_CAST")
                val members = target as List<Nothing>
                (arg as FamilyState).copy(members = members)
            }
            26 -> (arg as FamilyState).copy(familyValues = target as FamilyValuesOption)
            27 -> {
                val builder = arg as DescriptorBuilder
                // Describes a polymorphic value as two elements: a string type name followed by a
                // contextual value descriptor named after the base class.
                builder.element("type", StringDescriptorHolder.descriptor)
                val baseSerializer = target as BaseClassSerializer
                builder.element(
                    "value",
                    DescriptorFactory.buildDescriptor(
                        "kotlinx.serialization.Polymorphic<" + (baseSerializer.baseClass as kotlin.jvm.internal.e_2).c() + ">",
                        DescriptorKinds.contextual,
                        arrayOf<SerialDescriptor>()
                    )
                )
                // Clears annotations so the built descriptor carries none.
                builder.annotations = emptyList()
                Unit
            }
            else -> {
                // Default branch for every other kind: copies the serializer's annotations onto
                // the builder.
                val builder = arg as DescriptorBuilder
                builder.annotations = (target as AnnotatedSerializer).annotations
                Unit
            }
        }
    }
}
