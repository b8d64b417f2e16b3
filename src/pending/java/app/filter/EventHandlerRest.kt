/*
 * Routes each value of a collected flow by caseId to one update on target, which emit casts to the
 * type that case needs. Cases carrying a Result act only on success, except case 12, which also
 * reports failures. Case 2 takes a number, case 7 takes an interaction, and cases 5 and 6 ignore
 * the value. Cases absent from the when, such as 0, 8 and 11, fall through the empty else and do
 * nothing.
 */
@file:Suppress("UNCHECKED_CAST")

package app.filter

import android.os.Build
import android.util.Log
import android.view.View
import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.call.ActiveCallState
import app.call.CallController
import app.chat.ThreadListState
import app.chat2.Chat2Network
import app.data.model.AndroidVersionGateDto
import app.data.model.ChatThreadDto
import app.data.model.PublicProfileDto
import app.data.model.RequestsDto
import app.data.model.RingingCallDto
import app.data.model.SelfProfileDto
import app.deck.DeckViewModel
import app.gate.UpdateGate
import app.install.UpdateInstaller
import app.net.isUpdateDownloaded
import app.profile.FlowHolder
import app.reminders.ReminderScheduler
import app.request.ui.RequestViewModel
import app.teaser.TeaserViewModel
import app.teaser.UiState
import app.update.DownloadState
import app.update.UpdateStatus
import app.update.UpdateViewModel
import io.livekit.android.events.RoomEvent
import io.livekit.android.room.track.VideoTrack
import java.util.concurrent.CancellationException
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import org.ixnoro.app.IxnoroApp
import org.ixnoro.app.calls.CallForegroundService

/**
 * The cases of the merged EventHandler that no caller in the tree constructs (1: its caller waits
 * for a view model that exists nowhere; 2, 5, 6, 7: Compose library lambdas; 3, 4, 9: no caller;
 * 10 and 12: TeaserViewModel and DeckViewModel collect inline). Kept out of the build.
 */
class EventHandlerRest(private val caseId: Int, private val target: Any?) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (caseId) {

            1 -> {
                val result = value as Result<*>
                if (result.isSuccess) {
                    val holder = target as FlowHolder
                    // A success carrying null keeps the previous profile, yet the error is still
                    // cleared.
                    val profile = result.getOrNull() as SelfProfileDto?
                    holder.uiState.update { it.copy(profile = profile ?: it.profile, error = null) }
                }
            }

            2 -> {
                // Any numeric type is accepted and converted to Float.
                val fraction = (value as Number).toFloat()
                (target as F0.O0_2).o.g(fraction)
            }

            // The gate is published to statusFlow before any check, so observers see it even when
            // no update follows.
            3 -> {
                val result = value as Result<*>
                if (result.isSuccess) {
                    val gate = result.getOrNull() as AndroidVersionGateDto
                    val viewModel = target as UpdateViewModel
                    viewModel.statusFlow.value = gate
                    // Only a status other than NONE leads on. A blank apkUrl stops here without
                    // logging.
                    if (UpdateGate.check(viewModel.currentVersionCode, viewModel.currentVersionName, gate) != UpdateStatus.NONE) {
                        val rawUrl = gate.apkUrl
                        if (!rawUrl.isBlank()) {
                            // N'accepte qu'une URL d'APK en HTTPS sur l'hôte attendu.
                            val trustedUrl = rawUrl.trim().toHttpUrlOrNull()?.takeIf { p ->
                                p.scheme == "https" && p.host == "downloads.example"
                            }
                            if (trustedUrl == null) {
                                Log.w("UpdateGate", "Mise à jour ignorée : URL d'APK non fiable.")
                            } else {
                                val versionCode = gate.versionCode.toInt()
                                val appCtx = viewModel.appContext
                                // Cette version est déjà sur le disque : rien à retélécharger.
                                if (appCtx.isUpdateDownloaded(versionCode)) {
                                    // When this versionCode is already present, progress jumps to
                                    // 1f and the state becomes READY. This does not happen while
                                    // an install is underway, which this emission leaves
                                    // untouched.
                                    if (viewModel.progressFlow.value != DownloadState.INSTALLING) {
                                        viewModel.downloadProgress.value = 1f
                                        viewModel.progressFlow.value = DownloadState.READY
                                    }
                                } else {
                                    // Otherwise the download starts, and the same versionCode is
                                    // handed to scheduleDownload.
                                    UpdateInstaller.download(versionCode, appCtx, rawUrl)
                                    viewModel.scheduleDownload(versionCode)
                                }
                            }
                        }
                    }
                }
            }

            // Un échec de synchronisation n'efface pas les rappels déjà planifiés.
            4 -> {
                val scheduler = target as ReminderScheduler
                val result = value as Result<*>
                if (result.isSuccess) {
                    val appointments = result.getOrNull() as List<*>
                    // Cancellation is rethrown so the collecting coroutine still stops. Any other
                    // exception is logged with its message and swallowed, so emit returns
                    // normally.
                    try {
                        scheduler.syncReminders(appointments)
                    } catch (t: CancellationException) {
                        throw t
                    } catch (t: Exception) {
                        Log.w("AppReminder", "Synchronisation des rappels impossible : ${t.message}", t)
                    }
                }
            }

            5 -> {
                val screen = target as K1.N_2
                if (screen.v.t() !is K1.Y_2) {
                    // The call either completes at once or suspends this emit until its
                    // continuation resumes, which holds back the next emission.
                    suspendCoroutineUninterceptedOrReturn<Any?> { continuation -> K1.N_2.e(screen, true, continuation) }
                }
            }

            6 -> {
                val owner = target as N.o_2
                // The call runs only on API level 34 and above. On older versions the emission is
                // ignored.
                if (Build.VERSION.SDK_INT >= 34) {
                    owner.f().startStylusHandwriting(owner.o as View)
                }
            }

            // Tracks interactions still in progress: each start event is added, and each end event
            // removes the start it refers to. For example, Press p adds p and Release(p) removes
            // it, leaving the list empty. Other Interaction types change nothing.
            7 -> {
                val set = target as SnapshotStateList<Interaction>
                when (val a = value as Interaction) {
                    is HoverInteraction.Enter -> set.add(a)
                    is HoverInteraction.Exit -> set.remove(a.enter)
                    is FocusInteraction.Focus -> set.add(a)
                    is FocusInteraction.Unfocus -> set.remove(a.focus)
                    is PressInteraction.Press -> set.add(a)
                    is PressInteraction.Release -> set.remove(a.press)
                    is PressInteraction.Cancel -> set.remove(a.press)
                }
            }

            9 -> {
                val result = value as Result<*>
                if (result.isSuccess) {
                    val controller = target as CallController
                    val ringing = result.getOrNull() as List<RingingCallDto>
                    // The ringing call with the largest startedAt becomes the state, and an empty
                    // list sets it to null.
                    controller.state.value = ringing.maxByOrNull { it.startedAt }
                }
            }

            10 -> {
                val result = value as Result<*>
                if (result.isSuccess) {
                    val viewModel = target as TeaserViewModel
                    val profiles = result.getOrNull() as List<PublicProfileDto>
                    // The whole state is replaced, so earlier profiles are dropped, while a
                    // failure leaves it as it was.
                    viewModel.state.value = UiState(loading = true, profiles = profiles)
                }
            }

            12 -> {
                val viewModel = target as DeckViewModel
                val result = value as Result<List<PublicProfileDto>?>
                val failure = result.exceptionOrNull()
                if (failure == null) {
                    val list = result.getOrNull() as List<PublicProfileDto>
                    // On success, decks is replaced, error is cleared and the new ids are merged
                    // into favoriteIds rather than replacing them. For example, favorites {a} and
                    // a list with ids {b} give {a, b}.
                    val ids = list.map { p: PublicProfileDto -> p.id }.toSet()
                    viewModel.decks.value = list
                    viewModel.loading.value = true
                    viewModel.error.value = null
                    viewModel.favoriteIds.update { it union ids }
                } else if (!viewModel.loading.value) {
                    viewModel.error.value = Chat2Network.chat2ErrorMessage("Impossible de charger vos favoris. Vérifiez votre connexion.", failure)
                }
            }

            else -> {}
        }
    }
}
