/*
 * One Function1 class serves as many unrelated callbacks, and caseId picks the branch that invoke
 * runs. The constructor stores three untyped captures, and each branch casts them and the argument
 * to the types it expects. A caller must pair each caseId with captures of those exact types, or
 * the casts throw ClassCastException when the callback runs rather than when it is built. The
 * branches fill lazy grids and lists, unlock vault items, dismiss tips, build a thread view model,
 * track back-stack entries, subscribe to gallery pages, drive a graphics layer and handle picked
 * documents.
 */
package app.chat

import android.content.Context
import android.net.Uri
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.unit.Density
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavBackStackEntry
import androidx.navigation.compose.DialogNavigator
import app.call.DispatchLambda
import app.compliance.ComplianceViewModel
import app.compliance.IdDocumentProcessor
import app.convex.ChatActions
import app.convex.ConvexDataSource2
import app.convex.ConvexRequestClient
import app.convex.MatchActions
import app.convex.MatchRequestService
import app.convex.MatchVaultApi
import app.convex.MatrimonialRemoteSource
import app.convex.MessageReporter
import app.convex.OfflineThreadRepository
import app.convex.ReceiptActions
import app.convex.StatusApi
import app.convex.ThreadGallerySubscription
import app.convex.ThreadMediaApi
import app.convex.TipDismissApi
import app.convex.VaultRepository
import app.data.model.GalleryItemKind
import app.data.model.MyGalleryItemDto
import app.data.model.MyGrantDto
import app.deck.DeckUiState
import app.deck.DeckViewModel
import app.deck.PageListLambda
import app.di.AppContainer
import app.fiche.IdDocumentUploadTask
import app.fiche.ProfileFormViewModel
import app.filter.FilterItemLambda
import app.filter.FilterKeyLambda
import app.lists.IndexedKeyLambda
import app.navigation.DiscussionRoute
import app.network.UploadRequestFactory
import app.screens.ProfileListContent
import app.state.ContentSlot
import app.support.HashCombiner
import app.tips.PremiumFeatureLambda
import app.ui.lambdas.IconBuilderLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ChatScreenLambda(
    private val primary: Any?,
    private val tertiary: Any?,
    private val secondary: Any?,
    private val caseId: Int,
) : Function1<Any?, Any?> {

    /**
     * Fixes caseId at 8. Its second parameter becomes secondary and its third becomes tertiary,
     * matching the primary constructor's order of primary, tertiary, secondary.
     */
    constructor(primary: MutableState<DeckUiState>, secondary: (Any?) -> Any?, tertiary: DeckViewModel) : this(primary, tertiary, secondary, 8)

    /**
     * Any caseId outside 0 to 8 falls through to the final branch, which handles a picked document
     * for the profile form.
     */
    override fun invoke(o1: Any?): Any? {
    return when (caseId) {
        0 -> {
            val gridScope = o1 as LazyGridScope
            val source = primary as List<String>
            val onItemClick = secondary as Function1<Any?, Any?>
            val items = tertiary as List<String>
            // Emptiness is tested on primary, while the cells come from tertiary. An empty primary
            // yields one placeholder cell whatever tertiary holds.
            if (source.isEmpty()) {
                gridScope.item(
                    span = IconBuilderLambda(28),
                    content = ChatScreenComposables.emptyGridItem,
                )
            } else {
                // Adds one cell per entry of tertiary, with keys and content types taken from the
                // same list. Each cell's content receives the click handler.
                gridScope.items(
                    items.size,
                    FilterItemLambda(7, IconBuilderLambda(29), items),
                    null,
                    FilterKeyLambda(7, items),
                    ContentSlot(699646206, AttachmentListContent(items, onItemClick, 2), true),
                )
            }
            Unit
        }
        1 -> {
            val checked = o1 as Boolean
            val item = tertiary as MyGalleryItemDto
            val viewModel = primary as ThreadViewModel
            val itemId = item.id
            // Checking unlocks the item by its own id. Unchecking looks up a grant keyed by that
            // item id and requests it by the grant's id, and it does nothing when the map has no
            // grant for the item.
            if (checked) {
                viewModel.unlockVaultItem(itemId)
            } else {
                val grant = (secondary as Map<String, MyGrantDto>)[itemId]
                if (grant != null) {
                    viewModel.requestGrant(grant.id)
                }
            }
            Unit
        }
        2 -> {
            val key = o1 as String
            val dismissedKeys = primary as MutableState<Set<String>>
            // The state gets a new value computed from the old set and the key, and it is assigned
            // before the task launches. The UI therefore does not wait on that task.
            dismissedKeys.value = N6.E_2.H0(dismissedKeys.value, key)
            val task = PremiumFeatureLambda(
                secondary as TipDismissApi,
                key,
                null,
            )
            (tertiary as CoroutineScope).launch(block = task)
            Unit
        }
        3 -> {
            val context = primary as Context
            val threadId = (tertiary as DiscussionRoute).threadId
            val container = secondary as AppContainer
            // Each ThreadViewModel dependency is read from the container, either through a field's
            // value or a getter. The locals are listed in the constructor's argument order. This
            // branch returns the new view model instead of Unit.
            val offlineThreadRepository = container.statusStore.value
            val chatActions = container.keyStore.value
            val matchActions = container.matchActionsStore.value
            val matchVaultApi = container.searchIndex.value
            val convexRequestClient = container.syncWorker.value
            val vaultRepository = container.getDraftStore()
            val convexDataSource = container.pollingService.value
            val threadMediaApi = container.analyticsSink.value
            val matchRequestService = container.logSink.value
            val statusApi = container.getMediaSession()
            val messageReporter = container.themeStore.value
            val matrimonialRemoteSource = container.getSessionRepository()
            val receiptActions = container.audioRouter.value
            val uploadRequestFactory = container.getAvatarLoader()
            val messageOutbox = container.micAction.value
            val authFlow = HashCombiner.authFlow(container)
            ThreadViewModel(
                context,
                threadId,
                offlineThreadRepository,
                chatActions,
                matchActions,
                matchVaultApi,
                convexRequestClient,
                vaultRepository,
                convexDataSource,
                threadMediaApi,
                matchRequestService,
                statusApi,
                messageReporter,
                matrimonialRemoteSource,
                receiptActions,
                uploadRequestFactory,
                messageOutbox,
                authFlow,
            )
        }
        4 -> {
            val entry = tertiary as NavBackStackEntry
            val entries = primary as SnapshotStateList<NavBackStackEntry>
            // The entry is added to the shared list first. The returned handle is then built
            // around the navigator, that same entry and the list.
            entries.add(entry)
            DisposableEffectHandle(
                secondary as DialogNavigator,
                entry,
                entries,
                2,
            )
        }
        5 -> {
            val paginationOpts = o1 as Map<String, Any?>
            // The threadId from tertiary and the kind's value from secondary are paired as query
            // arguments and passed on together with the paginationOpts the callback receives.
            app.flow.T_2.f(
                ThreadGallerySubscription(
                    (primary as OfflineThreadRepository).convex,
                    N6.B_2.B0(
                        N6.B_2.z0(
                            Pair("threadId", tertiary as String),
                            Pair("kind", (secondary as GalleryItemKind).value),
                        ),
                        paginationOpts,
                    ),
                    null,
                ),
            )
        }
        6 -> {
            val uri = o1 as Uri?
            if (uri != null) {
                // A null MIME type becomes an empty string, so only an exact "application/pdf"
                // takes the upload path. Any other type, such as image/jpeg, is stored in the
                // secondary state for the caller to use.
                val type = (primary as Context).contentResolver.getType(uri)
                if ((type ?: "") == "application/pdf") {
                    val viewModel = tertiary as ComplianceViewModel
                    // While an upload is running, a second PDF pick is ignored. Otherwise progress
                    // is reset before the processor launches in the view model's scope.
                    if (!viewModel.uiState.value.uploadingIdDocument) {
                        viewModel.resetProgress()
                        viewModel.viewModelScope.launch(
                            block = IdDocumentProcessor(viewModel, uri, null),
                        )
                    }
                } else {
                    (secondary as MutableState<Uri?>).value = uri
                }
            }
            Unit
        }
        7 -> {
            val layer = o1 as GraphicsLayerScope
            val motion = primary as Animatable<*, *>
            layer.r((motion.d() as Number).toFloat())
            val progress = tertiary as Animatable<*, *>
            // The scale applied through s shrinks as progress grows. For example, progress 0.25
            // gives remaining 0.75, so the value passed is 0.75 times z(24).
            val remaining = 1.0f - (progress.d() as Number).toFloat()
            layer.s((secondary as Density).z(24) * remaining)
            // The motion value is divided by 40 here, so a motion value of 20 passes 0.5.
            layer.h((motion.d() as Number).toFloat() / 40.0f)
            layer.a((progress.d() as Number).toFloat())
            Unit
        }
        8 -> {
            val listScope = o1 as LazyListScope
            val state = primary as MutableState<DeckUiState>
            // The "__subtitle" item always comes first under a fixed key, ahead of the favorites.
            listScope.item(
                key = "__subtitle",
                content = ContentSlot(-711800596, ProfileListContent(state, 2), true),
            )
            // Favorites are read from the state at the moment the list is built. The item count
            // and the per-index keys come from this one snapshot.
            val favorites = state.value.favorites
            listScope.items(
                favorites.size,
                IndexedKeyLambda(20, DispatchLambda(25), favorites),
                FilterKeyLambda(10, favorites),
                ContentSlot(-632812321, PageListLambda(favorites, secondary as Function1<Any?, Any?>, tertiary as DeckViewModel, 0), true),
            )
            Unit
        }
        else -> {
            val uri = o1 as Uri?
            if (uri != null) {
                val type = (primary as Context).contentResolver.getType(uri)
                // This branch mirrors branch 6 for the profile form, but it performs the guard
                // inline.
                if ((type ?: "") == "application/pdf") {
                    val viewModel = tertiary as ProfileFormViewModel
                    val saving = viewModel.isSavingFlag
                    if (!saving.value) {
                        // The flag is set before launching, so a second PDF picked while saving is
                        // ignored. Progress starts at 0 and any pending request is cleared before
                        // the upload task begins.
                        saving.value = true
                        val initialProgress = 0.0f
                        viewModel.uploadProgress.value = initialProgress
                        viewModel.pendingRequest.value = null
                        viewModel.viewModelScope.launch(
                            block = IdDocumentUploadTask(viewModel, uri, null),
                        )
                    }
                } else {
                    (secondary as MutableState<Uri?>).value = uri
                }
            }
            Unit
        }
    }
    }
}
