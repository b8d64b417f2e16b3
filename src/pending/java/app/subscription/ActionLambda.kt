package app.subscription

import android.Manifest
import android.content.Context
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import app.billing.BillingState
import app.browse.ConnectAction
import app.chat.EmojiCategory
import app.chat.ThreadViewModel
import app.chat.loadUnreadCounts
import app.chat.unlockReadReceipts
import app.data.model.MyGalleryItemDto
import app.fiche.ProfileFormViewModel
import app.fiche.performSuppress
import app.navigation.LocationSettings
import app.network.ApiClient
import app.photos.UiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

// One action body per [selector]; f1..f4 hold the values it captured.
class ActionLambda(
    val f1: Any?,
    val f2: Any?,
    val f3: Any?,
    val f4: Any?,
    val selector: Int,
) : Function0<Any> {

    /**
     * This secondary constructor stores state in the f3 slot, not in the order its parameters are
     * listed, so selectors that read f3 as a MutableState get it from here.
     */
    constructor(
        selector: Int,
        state: MutableState<*>,
        f1: Any?,
        f2: Any?,
        f4: Any?,
    ) : this(f1, f2, state, f4, selector)

    /**
     * The selector is fixed at 4, and launch goes to f2, photosAvailable to f3 and onGranted to
     * f4, which is the layout branch 4 casts back.
     */
    constructor(
        connectAction: ConnectAction,
        photosAvailable: MutableState<*>,
        onGranted: MutableState<*>,
        launch: MutableState<*>,
    ) : this(connectAction, launch, photosAvailable, onGranted, 4)

    override fun invoke(): Any = when (selector) {
        0 -> {
            // sendProof (SubmitProofAction.kt) is the action itself.
            sendProof(f1 as SubscriptionViewModel, f2 as String, (f3 as MutableState<String>).value, (f4 as MutableState<String>).value)
            Unit
        }
        1 -> {
            val scope = f1 as CoroutineScope
            val api = f2 as ApiClient
            val countsById = f3 as Map<String, Long>
            val category = f4 as EmojiCategory
            scope.launch { loadUnreadCounts(api, countsById, category) }
            Unit
        }
        2 -> {
            val scope = f1 as CoroutineScope
            val settingsState = f2 as BillingState
            val billing = f3 as MutableState<Boolean>
            val viewModel = f4 as ThreadViewModel
            scope.launch { unlockReadReceipts(settingsState, viewModel, billing) }
            Unit
        }
        3 -> {
            // When the f3 flag is set, location settings open; otherwise the f4 flag is set first
            // and then fine-location permission is requested.
            if ((f3 as MutableState<Boolean>).value) {
                LocationSettings.openLocationSettings(f1 as Context)
            } else {
                (f4 as MutableState<Boolean>).value = true
                (f2 as ActivityResultLauncher<String>).launch(Manifest.permission.ACCESS_FINE_LOCATION)
            }
            Unit
        }
        4 -> {
            val connectAction = f1 as ConnectAction
            val photosAvailable = f3 as MutableState<UiState>
            val onGranted = f4 as MutableState<Any?>
            val launch = f2 as MutableState<Boolean>
            // Taps are ignored while the connect action is loading.
            if (!connectAction.isLoading.value) {
                if (photosAvailable.value.photoStateFull != null) {
                    onGranted.value = null
                    launch.value = true
                } else {
                    connectAction.request()
                }
            }
            Unit
        }
        else -> {
            val onClick = f1 as () -> Any?
            val viewModel = f2 as ProfileFormViewModel
            val dismiss = f3 as MutableState<Boolean>
            val item = f4 as MyGalleryItemDto
            // The dialog is dismissed before the caller's click handler runs.
            dismiss.value = false
            onClick.invoke()
            val itemId = item.id
            val suppressingIds = viewModel.suppressingIds
            // An id already being suppressed is skipped, so one item never gets two concurrent
            // suppress calls; the earlier error is cleared only when a new attempt starts.
            if (itemId !in suppressingIds.value) {
                suppressingIds.update { it + itemId }
                viewModel.suppressError.value = null
                viewModel.viewModelScope.launch { performSuppress(viewModel, itemId) }
            }
            Unit
        }
    }
}
