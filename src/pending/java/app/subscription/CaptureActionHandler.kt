/*
 * Runs one of many small UI actions, chosen by kind, against loosely typed target, state and value
 * slots that each branch casts to what it needs. The caller must pair each kind with matching
 * argument types, because a mismatch fails with ClassCastException only when the action runs.
 * Several branches close a dialog or clear a state before acting. Branches that start work launch
 * it in a view model's scope or a given scope, so invoke returns at once.
 */
package app.subscription

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import app.browse.BrowseViewModel
import app.call.IncomingCallPresentation
import app.connection.ActionState
import app.data.model.DocumentType
import app.data.model.MyGalleryItemDto
import app.data.model.NotificationDto
import app.data.model.PlanDto
import app.data.model.PublicProfileDto
import app.data.model.RingingCallDto
import app.data.model.SharedValueDto
import app.data.model.VaultItemDto
import app.di.AppContainer
import app.fiche.ProfileFormViewModel
import app.notifications.NotificationsViewModel
import app.notify.cancelCallNotification
import app.notify.parseRoute
import app.profile.OpenProfile
import app.profile.ProfileViewModel
import app.push.PushRoute
import app.ui.components.SheetController
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Actions sans argument, choisies par [kind]. */
@Suppress("UNCHECKED_CAST")
class CaptureActionHandler : () -> Unit {
  val kind: Int
  val target: Any?
  val state: Any?
  val value: Any?

  constructor(target: Function<*>, state: Any?, value: Any?, kind: Int) {
    this.kind = kind
    this.target = target
    this.state = state
    this.value = value
  }

  /**
   * The state and value arguments come in the opposite order from the other constructor; a target
   * typed as a function resolves to the other constructor.
   */
  constructor(target: Any?, value: Any?, state: Any?, kind: Int) {
    this.kind = kind
    this.target = target
    this.value = value
    this.state = state
  }

  override fun invoke() {
    when (kind) {
      // The dialog closes first; cancelPendingPack (CancelProofAction.kt) is the action itself.
      0 -> {
        (state as MutableState<Boolean>).value = false
        cancelPendingPack(target as CaptureViewModel, value as String)
      }

      1 -> {
        // Sends the current text together with the extra value to a two-argument callback.
        val text = (state as MutableState<String>).value
        (target as (String, Any?) -> Unit).invoke(text, value)
      }

      2 -> (target as CoroutineScope).launch { (value as SheetController).show(state) }

      3 -> {
        val items = target as ArrayList<SharedValueDto>
        val selected = value as SharedValueDto
        // Selects the index of the item with the same id, or 0 when there is none; with ids [a,
        // b], a selected c gives -1 and then 0.
        val index = items.indexOfFirst { it.id == selected.id }
        (state as MutableState<Int>).value = if (index >= 0) index else 0
      }

      4 -> {
        (state as MutableState<Boolean>).value = false
        (target as (String) -> Unit).invoke((value as ActionState).id)
      }

      // The flag is set even if selectPlan ignores the call because another purchase is running.
      5 -> {
        (state as MutableState<Boolean>).value = true
        (target as CaptureViewModel).selectPlan((value as PlanDto).id)
      }

      6 -> {
        val context = target as Context
        cancelCallNotification(context)
        val container = value as AppContainer
        val controller = container.callController
        val callId = (state as IncomingCallPresentation).callId
        // Hang-up runs in the call controller's own scope, and the ringing call is cleared at once
        // without waiting for it.
        controller.scope.launch { controller.hangUp(callId) }
        container.incomingCallState.ringingCall.value = null
      }

      7 -> {
        // Uses the ringing call's thread id, or the presentation's thread id when there is no
        // ringing call.
        val call = value as RingingCallDto?
        (target as (String) -> Unit).invoke(call?.threadId ?: (state as IncomingCallPresentation).threadId)
      }

      8 -> {
        (state as MutableState<Any?>).value = null
        val viewModel = target as BrowseViewModel
        val matchId = value as String
        val uiState = viewModel.uiState
        // A match that is already loading is not opened twice; otherwise the old result and error
        // are cleared before openMatch starts.
        if (!uiState.value.isLoading) {
          uiState.update { it.copy(isLoading = true, error = null, result = null, isDone = false) }
          viewModel.viewModelScope.launch { viewModel.openMatch(matchId) }
        }
      }

      // The like is sent only while the flag is false.
      9 -> if (!(state as MutableState<Boolean>).value) {
        (target as ProfileViewModel).like((value as PublicProfileDto).userId)
      }

      10 -> {
        (target as () -> Unit).invoke()
        (value as (String) -> Unit).invoke((state as OpenProfile).profileId)
      }

      11 -> {
        // Both fields are passed to the callback and then emptied.
        val textState = state as MutableState<String>
        val text = textState.value
        val secondState = value as MutableState<String>
        val second = secondState.value
        (target as (String, String) -> Unit).invoke(text, second)
        textState.value = ""
        secondState.value = ""
      }

      12 -> {
        val inputState = state as MutableState<String>
        val input = inputState.value
        val skills = value as List<String>
        val skill = input.trim()
        // A trimmed skill is added only if it is non-empty, at most 30 characters long, new, and
        // joins fewer than 10 existing skills; for example "  Kotlin " with 3 skills adds
        // "Kotlin". The callback and the clearing of the input still run when nothing is added.
        val updated = if (skill.isNotEmpty() && skill.length <= 30 && skills.size < 10 && !skills.contains(skill)) skills + skill else skills
        (target as (List<String>) -> Unit).invoke(updated)
        inputState.value = ""
      }

      13 -> {
        val item = value as MyGalleryItemDto
        val viewModel = target as ProfileFormViewModel
        val itemId = item.id
        val removing = viewModel.removingItemIds
        if (itemId !in removing.value) {
          val galleryError = viewModel.galleryError
          // Photo items cannot be removed; an error is shown, the state is cleared and the action
          // stops.
          if (viewModel.galleryItems.value.any { it.id == itemId && it.type == DocumentType.PHOTO }) {
            galleryError.value = "Vous pouvez remplacer votre photo, pas la retirer."
            (state as MutableState<Any?>).value = null
            return
          }
          removing.update { it + itemId }
          galleryError.value = null
          viewModel.viewModelScope.launch {
            try {
              viewModel.repository.removeGalleryItem(itemId)
            } catch (e: CancellationException) {
              throw e
            } catch (e: Exception) {
              galleryError.value = e.message
            } finally {
              removing.update { it - itemId }
            }
          }
        }
        (state as MutableState<Any?>).value = null
      }

      14 -> (target as (List<String>) -> Unit).invoke((state as List<String>) - (value as String))

      15 -> {
        val item = value as VaultItemDto
        // The caption is read before launch, so later typing does not change what is saved; an
        // item already saving is skipped.
        val caption = (state as MutableState<String>).value
        val viewModel = target as ProfileFormViewModel
        val itemId = item.id
        val saving = viewModel.savingCaptionIds
        if (itemId !in saving.value) {
          saving.update { it + itemId }
          viewModel.captionError.value = null
          viewModel.viewModelScope.launch {
            try {
              viewModel.repository.updateGalleryCaption(itemId, caption)
            } catch (e: CancellationException) {
              throw e
            } catch (e: Exception) {
              viewModel.captionError.value = e.message
            } finally {
              saving.update { it - itemId }
            }
          }
        }
      }

      16 -> {
        val notification = target as NotificationDto
        // An unread notification is marked read in the background, and navigation below does not
        // wait for it.
        if (notification.readAt == null) {
          val viewModel = value as NotificationsViewModel
          val notificationId = notification.id
          viewModel.viewModelScope.launch { viewModel.repository.markRead(notificationId) }
        }
        val route = notification.route
        if (route != null) {
          val pushRoute = parseRoute(route)
          // A route that does not parse is dropped without navigating.
          if (pushRoute != null) {
            (state as (PushRoute) -> Unit).invoke(pushRoute)
          }
        }
      }

      else -> (target as CoroutineScope).launch {
          (value as SheetController).hide()
          (state as () -> Unit).invoke()
        }
    }
  }
}
