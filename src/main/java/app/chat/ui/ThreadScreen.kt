/*
 * The conversation screen (C2–C11), written from its caller (the graph's DiscussionRoute branch)
 * and ThreadViewModel: nothing in the tree draws it under any name. It draws through the first
 * commit's pieces that are in (send sheet, message renderers, sharing sheets, unlocks); the rest
 * of its rows, composer and menu are its own until their pieces come in.
 */
package app.chat.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.heightIn
import androidx.compose.material.icons.materialIcon
import androidx.compose.material.icons.materialPath
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.runtime.mutableDoubleStateOf
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.compose.foundation.layout.size
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items as gridItems
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.ui.unit.sp
import android.Manifest
import android.content.pm.PackageManager
import android.media.MediaRecorder
import android.os.Build
import android.os.SystemClock
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.TextButton
import androidx.core.content.ContextCompat
import app.chat.AudioRecorder
import app.chat.DiscussionMenuContent
import app.chat.EmojiMessageContent
import app.chat.StickerMessageContent
import app.chat.TextMessageContent
import app.chat.ViewOncePendingContent
import app.chat.VoiceVerificationBanner
import app.chat.UnlockReadReceiptsAction
import app.chat.unlockLastSeen
import app.chat.withTokenCount
import app.chat.reportSubmitAction
import app.convex.submitReportMutation
import androidx.compose.foundation.combinedClickable
import app.chat.SharingSheetContent
import app.chat.ShareSheetContent
import app.chat.TokenBalance
import app.chat.TokenGate
import app.chat.UnlockAction
import app.chat.unlockPrice
import app.data.model.GrantStatus
import app.ralretor.TokenSpendRequest
import app.util.CategoryGridPicker
import app.util.ImageViewerDialog
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import app.chat.ComposeSheetContent
import app.chat.appealSubmitAction
import app.chat.ModerationNotice
import java.io.File
import kotlinx.coroutines.delay
import androidx.compose.runtime.derivedStateOf
import app.time.DateFormats
import androidx.lifecycle.viewModelScope
import app.chat.runPendingRequest
import app.data.model.DocumentType
import kotlinx.coroutines.flow.update
import app.chat.ChatActionHandler
import app.data.model.CreditRequestStatus
import app.ui.ButtonVariant
import app.chat.EmojiData
import app.chat.ChatEventMarker
import app.chat.Coordinates
import app.chat.Media
import app.chat.RecordingResetAction
import app.chat.ShareActions
import app.chat.Sticker
import app.chat.StickerCatalog
import app.data.model.MessageVisibility
import app.ui.components.MtChip
import app.chat.TokenOfferJob
import app.chat.VideoStrings
import app.chat.closeRequest
import app.chat.tokenOfferSection
import app.data.model.CallKind
import app.ui.components.Dialogs
import app.ui.feedback.ObserveAccount
import app.ui.feedback.rememberAccountState
import kotlinx.coroutines.launch
import app.chat.MessageIdAction
import app.chat.PlayerDisposable
import app.chat.PlayerListener
import app.chat.PlayerLambda
import android.view.View
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.ui.viewinterop.AndroidView
import app.chat.ViewOnceMessageContent
import app.chat.pollPlaybackPosition
import app.pdf.showMessageDialog
import app.data.model.AttachmentMetaDto
import app.data.model.LocationDto
import app.data.model.MediaKind
import app.data.model.ViewOnceContentDto
import app.ui.ButtonSize
import app.ui.RemoteImage
import app.util.AppButton
import app.chat.ThreadViewModel
import app.tokens.showIncomingRequest
import app.chat.MediaActionCallback
import app.chat.DisposableAction
import app.chat.PermissionResultLambda
import app.chat.PointerInputHandler
import app.chat.elapsedTimer
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import app.chat.MediaPreview
import app.chat.mediaList
import app.data.model.GalleryItemDto
import app.data.model.GalleryItemKind
import app.media.MediaPreviewCard
import app.media.showItemsDialog
import app.ui.CachePolicy
import app.ui.lambdas.IconProvider
import androidx.compose.foundation.verticalScroll
import app.chat.AttachmentListContent
import app.chat.ChatIcons
import app.chat.ComposeLambda
import app.chat.Emoji
import app.chat.Header
import app.chat.LocalSpendPrompt
import app.chat.LoadCatalogSuspend
import app.chat.MenuComposables
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.runtime.CompositionLocalProvider
import app.chat.Gender
import app.chat.MessageListContent
import app.chat.NO_AUTHOR
import app.chat.UnreadSnapshot
import app.chat.asMessageStates
import app.media.clock
import app.convex.MessagingInsightsAccess
import app.data.model.ModerationTarget
import app.chat2.ChatComponents
import app.data.model.MessageDto
import app.theme.LocalAppColors
import app.ui.Banner as AlertBanner
import app.ui.BannerStyle as AlertType
import premium.features.Feature

/** Écran d'une discussion : messages, saisie et actions de la conversation. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ThreadScreen(
    viewModel: ThreadViewModel,
    onBack: () -> Unit,
    onGrant: (Any?, Any?, Any?, Any?) -> Unit,
    teaser: Feature?
) {
    // The header reads this for the counterpart's alias, online flag and last-seen time, and the
    // sharing sheet reads it for the counterpart's id. Every value collected below recomposes the
    // whole screen when its flow emits.
    val info by viewModel.threadInfo.collectAsState()
    val live by viewModel.messages.collectAsState()
    val cached by viewModel.cachedItems.collectAsState()
    val phoneError by viewModel.phoneError.collectAsState()
    val error by viewModel.errorState.collectAsState()
    val match by viewModel.match.collectAsState()
    // Reads the outbox's map of all threads and picks this thread's entry, so a change to any
    // thread's queue recomposes the screen. The result is null when this thread has nothing
    // queued, and the list turns that into an empty list.
    val queued = viewModel.outbox.threads.collectAsState().value[viewModel.threadId]
    // Only the effect further down reads this: once it turns true, the screen calls onBack.
    val requestClosed by viewModel.requestClosed.collectAsState()
    val closing by viewModel.isClosing.collectAsState()
    // These three token values are passed into the TokenBalance shown in the sharing sheet.
    val sendingTokens by viewModel.isSendingTokens.collectAsState()
    val tokenError by viewModel.tokenSendError.collectAsState()
    val giftedTokens by viewModel.sentTokenAmount.collectAsState()
    // This scope is bound to the screen's composition. Coroutines started from it, such as the
    // last-seen unlock and closing the discussion, are cancelled when the screen leaves
    // composition.
    val scope = rememberCoroutineScope()
    // The token spend prompt of the screen (the gift asks it before sending).
    val prompt = rememberAccountState()
    // The same prompt instance is given to the message list, the draft sheet, the sharing sheets,
    // the last-seen unlock and the shop effect, so they all share one spend prompt.
    ObserveAccount(prompt)
    // These sheet and menu flags use plain remember, so they are lost when the activity is
    // recreated. The draft below uses rememberSaveable and is kept.
    var menuOpen by remember { mutableStateOf(false) }
    var sharesOpen by remember { mutableStateOf(false) }
    var galleryOpen by remember { mutableStateOf(false) }
    var confirmClose by remember { mutableStateOf(false) }
    // The composer's draft (a picked file or a position), its upload, and the pickers.
    val pendingDraft by viewModel.pendingDraft.collectAsState()
    val uploading by viewModel.isUploading.collectAsState()
    val uploadProgress by viewModel.uploadProgress.collectAsState()
    val importing by viewModel.isImportingMedia.collectAsState()
    // While this is true, and also while a media import runs, the attach button is disabled, so a
    // second pick cannot start.
    val locating by viewModel.startingFlow.collectAsState()
    val sharedLocation by viewModel.sharedLocation.collectAsState()
    val composerError by viewModel.composerError.collectAsState()
    val uploadError by viewModel.uploadError.collectAsState()
    val importError by viewModel.mediaImportError.collectAsState()
    var stickersOpen by remember { mutableStateOf(false) }
    var emojiOpen by remember { mutableStateOf(false) }
    // A voice message: pressed on the mic (PointerInputHandler starts it, asking for the
    // microphone first, PermissionResultLambda), then sent ("Terminer") or cancelled
    // (MediaActionCallback 0 and 1); its states in the order RecorderActions takes them.
    val context = LocalContext.current
    val focus = LocalFocusManager.current
    // The recorder gets the application context, so it does not keep a reference to the activity.
    // The DisposableEffect below is keyed on this instance.
    val recorder = remember { AudioRecorder(context.applicationContext) }
    // Reads come from the collected flow and writes go back to recordingFlow. The permission
    // callback, the press handler and the cancel/stop callbacks can therefore switch recording
    // through this state.
    val recordingState = viewModel.recordingFlow.collectAsMutableState()
    val recording = recordingState.value
    // This writes to composerError, the same flow collected above. A recording error therefore
    // appears in the error banner, but only while no draft sheet is open.
    val recordError = viewModel.composerError.collectAsMutableState()
    // These flags and the two timestamps are remembered, so the permission callback, the press
    // handler and the media callbacks all keep the same objects across recompositions.
    val barFlag = remember { mutableStateOf(false) }
    val heldFlag = remember { mutableStateOf(false) }
    val attachState = remember { mutableStateOf(false) }
    // attachOpen reads and writes attachState, the object handed to PermissionResultLambda and
    // PointerInputHandler, so the menu and those handlers share one flag.
    var attachOpen by attachState
    val startedAt = remember { mutableLongStateOf(0L) }
    val elapsed = remember { mutableLongStateOf(0L) }
    // The effect runs once for each recorder instance. The result of DisposableAction is what runs
    // when the screen leaves composition.
    DisposableEffect(recorder) { DisposableAction(0, recorder) }
    // Keyed on recording: when recording turns false, the running elapsedTimer coroutine is
    // cancelled and the elapsed time stops advancing.
    LaunchedEffect(recording) {
        if (recording) elapsedTimer(recordingState, startedAt, elapsed)
    }
    // The result callback is built inside remember, so the launcher keeps one callback instance
    // that holds the same states as the press handler.
    val micPermission = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission(),
        remember { PermissionResultLambda({ message: String -> recordError.value = message }, focus, recorder, recordingState, recordError, barFlag, heldFlag, attachState, startedAt, elapsed) },
    )
    // The picker's result arrives after the menu has closed. The menu sets this just before
    // launching, so the result knows which kind was asked for.
    var pickKind by remember { mutableStateOf(MediaKind.IMAGE) }
    // GetContent gives a null uri when the user backs out of the picker; in that case nothing is
    // handed to ShareActions.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) ShareActions(viewModel, 1)(pickKind, uri)
    }
    // A position found becomes the draft, sent like a picked file.
    LaunchedEffect(sharedLocation) {
        // This copy into a local lets the delegated property be smart-cast.
        val position = sharedLocation
        if (position != null) {
            // The position is moved into the draft and then cleared from sharedLocation, so the
            // same position is not applied twice. The effect then reruns with null and does
            // nothing.
            viewModel.pendingDraft.value = position
            viewModel.sharedLocation.value = null
        }
    }
    // A closed discussion leaves the screen.
    LaunchedEffect(requestClosed) {
        // This also fires on first composition if the discussion is already closed, leaving the
        // screen at once.
        if (requestClosed) onBack()
    }
    // The cached messages show until the live pages arrive.
    val messages = if (live.isEmpty()) cached else live
    // rememberSaveable keeps the draft across activity recreation. The same state object is also
    // handed to the list content, which can read and write it.
    val draftState = rememberSaveable { mutableStateOf("") }
    var draft by draftState
    // Where this visit's unread messages start (the pages come newest first): kept while the screen shows.
    val unread = remember { mutableStateOf<UnreadSnapshot?>(null) }
    val detail by viewModel.countState.collectAsState()
    // Keyed on the count and on whether live has any items, not on live itself, so new messages
    // and later pages do not rerun it. The null guard keeps only the first snapshot. With 3 unread
    // messages, live[2] is the oldest unread one (pages are newest first), giving
    // UnreadSnapshot(id, 3). If live holds fewer items than the count, getOrNull gives null and no
    // snapshot is taken.
    LaunchedEffect(detail, live.isNotEmpty()) {
        val count = detail?.unreadCount?.toInt() ?: 0
        if (unread.value == null && count > 0) live.getOrNull(count - 1)?.let { unread.value = UnreadSnapshot(it.id, count) }
    }
    // Keyed on the view model, so the screen keeps one handler; the send button calls it with the
    // current draft.
    val sendMessage = remember(viewModel) { ChatActionHandler(viewModel, 4) }

    // Read and delivered marks each time the screen comes back to the front.
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the owner and the view model, so a new observer replaces the old one if either
    // changes. When added, a LifecycleEventObserver also receives the events up to the current
    // state. onDispose removes it, so the view model gets no events after the screen goes away.
    DisposableEffect(lifecycleOwner, viewModel) {
        val observer = LifecycleEventObserver { _, event -> viewModel.onLifecycleEvent(event) }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    // imePadding keeps the composer row above the soft keyboard.
    Column(Modifier.fillMaxSize().imePadding()) {
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 4.dp, vertical = 2.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            IconButton(onClick = onBack) {
                MenuComposables.backLambda()
            }
            // An empty alias leaves out the avatar, and the title falls back to "Discussion".
            val name = info?.counterpart?.publicAlias.orEmpty()
            if (name.isNotEmpty()) {
                ChatComponents.InitialAvatar(name, size = 32.dp)
            }
            Column(Modifier.padding(start = 8.dp).weight(1f)) {
                Text(
                    name.ifEmpty { "Discussion" },
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.titleMedium
                )
                val lastSeen = info?.otherLastSeenAt
                // Online takes priority over last seen. With neither value, the title stands
                // alone.
                if (info?.otherOnline == true) {
                    Text("En ligne", color = LocalAppColors.current.muted, style = MaterialTheme.typography.bodySmall)
                } else if (lastSeen != null) {
                    Text("Vu " + DateFormats.formatRelativeTime(lastSeen), color = LocalAppColors.current.muted, style = MaterialTheme.typography.bodySmall)
                }
            }
            val matchId = match?.id
            // Without a match id there are no call buttons and no overflow menu, so the gallery,
            // shares and close sheets cannot be opened.
            if (matchId != null) {
                // A call is offered through the graph's callback: kind, match, thread, name.
                IconButton(onClick = { onGrant(CallKind.AUDIO, matchId, viewModel.threadId, name) }) {
                    MenuComposables.audioLambda()
                }
                IconButton(onClick = { onGrant(CallKind.VIDEO, matchId, viewModel.threadId, name) }) {
                    MenuComposables.videoLambda()
                }
                Box {
                    IconButton(onClick = { menuOpen = true }) {
                        MenuComposables.moreLambda()
                    }
                    // Each item closes the menu before raising its own flag, so the menu and its
                    // sheet never show together.
                    DropdownMenu(menuOpen, { menuOpen = false }) {
                        DropdownMenuItem(text = MenuComposables.galleryLambda, onClick = { menuOpen = false; galleryOpen = true })
                        DropdownMenuItem(text = MenuComposables.sharesLambda, onClick = { menuOpen = false; sharesOpen = true })
                        DropdownMenuItem(
                            text = MenuComposables.closeLambda,
                            onClick = { menuOpen = false; confirmClose = true }
                        )
                    }
                }
            }
        }
        HorizontalDivider(thickness = 1.dp, color = LocalAppColors.current.outline)
        // The teaser banner appears only when the caller passes a Feature, using its title and
        // headline.
        if (teaser != null) {
            AlertBanner(teaser.title, Modifier.padding(16.dp), teaser.headline, AlertType.BRAND)
        }
        // Last seen, paid once for every conversation (C9); read receipts are offered under my
        // last message (the list's receipts hint).
        val insights = viewModel.insightsAccess.collectAsState()
        val access = insights.value
        val unlockingInsight by viewModel.isUnblocking.collectAsState()
        // A null access (not loaded yet) hides the button. Once last seen is unlocked, the button
        // disappears.
        if (access != null && !access.lastSeen.unlocked) {
            Row(Modifier.fillMaxWidth().padding(horizontal = 12.dp), Arrangement.End) {
                // The price is converted to Int for the label. The button shows loading while
                // isUnblocking is true.
                AppButton(
                    withTokenCount(access.lastSeen.price.toInt(), "Dernière connexion"),
                    { scope.launch { unlockLastSeen(prompt, viewModel, access) } },
                    variant = ButtonVariant.OUTLINE, size = ButtonSize.SM, loading = unlockingInsight
                )
            }
        }
        // The pages come newest first (the first load asks for the unread ones and ten more), so
        // the list is drawn from the bottom, and older pages load when its top is reached.
        val listState = rememberLazyListState()
        val done by viewModel.messagesDone.collectAsState()
        // derivedStateOf recomposes only when the boolean flips, not on every scroll frame.
        // Because the layout is reversed, the highest index is the topmost, oldest item. With 30
        // items, showing index 29 gives true. An empty list compares null with -1, which gives
        // false.
        val reachedTop by remember { derivedStateOf { listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index == listState.layoutInfo.totalItemsCount - 1 } }
        // Keyed on live.size as well, so when a page arrives while the top is still visible the
        // check runs again and the next page is asked for. A null pendingJob loads nothing.
        LaunchedEffect(reachedTop, done, live.size) {
            if (reachedTop && !done && live.isNotEmpty()) viewModel.pendingJob?.loadNextPage()
        }
        // The thread's list (MessageListContent): the receipts hint, the outbox's waiting messages
        // (the newest: they show first, at the bottom), the messages with the unread marker, and
        // the load-more footer while older pages remain.
        val insightState = remember { mutableStateOf(MessagingInsightsAccess()) }
        insightState.value = access ?: MessagingInsightsAccess()
        val me by viewModel.currentProfileId.collectAsState()
        // Most of these states are created fresh on each composition and hold this composition's
        // values. The profile id falls back to NO_AUTHOR while unknown, and the last one shows the
        // load-more footer only while pages remain and at least one live page has arrived.
        val listContent = MessageListContent(
            mutableStateOf(queued.orEmpty().asMessageStates()), mutableStateOf(messages), insightState, scope, prompt, viewModel,
            remember { mutableStateOf(null) }, unread, viewModel.threadId, me ?: NO_AUTHOR, "", Gender.UNKNOWN, draftState,
            mutableStateOf(emptySet()), mutableStateOf(error), mutableStateOf(pendingDraft != null),
            mutableStateOf(access?.readReceipts?.unlocked == true), mutableStateOf(false), mutableStateOf(false),
            mutableStateOf(false), mutableStateOf(false), mutableStateOf(emptySet()), viewModel.tokenErrors.collectAsMutableState(),
            mutableStateOf(null), mutableStateOf(!done && live.isNotEmpty()),
        )
        // LocalSpendPrompt lets the list's items reach the shared prompt without passing it down.
        // reverseLayout puts index 0 at the bottom, so the first entries of listContent sit
        // nearest the composer.
        CompositionLocalProvider(LocalSpendPrompt provides prompt) { LazyColumn(
            Modifier.weight(1f).fillMaxWidth(),
            state = listState,
            reverseLayout = true,
            contentPadding = PaddingValues(horizontal = 12.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
            content = listContent,
        ) }
        // The draft's own errors show in its send sheet.
        val pending = pendingDraft
        val unlockError by viewModel.unblockError.collectAsState()
        // Only the first non-null error is shown, in this order. Example: no phone error, a draft
        // open and composerError set: composerError and uploadError are skipped, because the sheet
        // shows them, and importError is checked next.
        val shownError = phoneError ?: (if (pending == null) composerError ?: uploadError else null) ?: importError ?: unlockError ?: error
        if (shownError != null) {
            AlertBanner(null, Modifier.padding(horizontal = 12.dp), shownError, AlertType.ERROR)
        }
        Row(
            Modifier.fillMaxWidth().padding(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box {
                IconButton(onClick = { attachOpen = true }, enabled = !importing && !locating) {
                    Icon(ChatIcons.add.value, contentDescription = "Joindre")
                }
                DropdownMenu(attachOpen, { attachOpen = false }) {
                    DropdownMenuItem(text = { Text("Photo") }, onClick = { attachOpen = false; pickKind = MediaKind.IMAGE; picker.launch("image/*") })
                    DropdownMenuItem(text = { Text("Vidéo") }, onClick = { attachOpen = false; pickKind = MediaKind.VIDEO; picker.launch("video/*") })
                    DropdownMenuItem(text = { Text("Document") }, onClick = { attachOpen = false; pickKind = MediaKind.DOCUMENT; picker.launch("*/*") })
                    // A position found after this call arrives through sharedLocation, and the
                    // effect above makes it the draft.
                    DropdownMenuItem(text = { Text("Position") }, onClick = { attachOpen = false; RecordingResetAction(viewModel, 1).invoke() })
                    DropdownMenuItem(text = { Text("Stickers") }, onClick = { attachOpen = false; stickersOpen = true })
                    DropdownMenuItem(text = { Text("Emoji") }, onClick = { attachOpen = false; emojiOpen = true })
                }
            }
            // While recording, the row shows cancel, the timer and Terminer, and the early return
            // leaves out the text field, mic and send button.
            if (recording) {
                IconButton(onClick = MediaActionCallback(recorder, {}, recordingState, barFlag, heldFlag, 1)) {
                    ComposeLambda.Slot4()
                }
                Text(
                    "\u25CF Enregistrement ${clock(elapsed.longValue.toDouble())}",
                    Modifier.weight(1f),
                    color = LocalAppColors.current.danger,
                    style = MaterialTheme.typography.bodyMedium
                )
                // When stopped, the recorded file and its length in seconds are passed to
                // ShareActions(viewModel, 2).
                val stop = MediaActionCallback(recorder, { file: File, seconds: Double -> ShareActions(viewModel, 2)(file, seconds); Unit }, recordingState, startedAt, recordError)
                AppButton("Terminer", { stop() }, size = ButtonSize.SM)
                return@Row
            }
            OutlinedTextField(
                value = draft,
                onValueChange = { draft = it },
                modifier = Modifier.weight(1f).testTag("composer"),
                placeholder = { Text("Votre message") },
                maxLines = 4
            )
            // An empty composer offers the mic: a press starts a voice message.
            if (draft.isBlank()) {
                // pointerInput(Unit) never restarts its handler and the handler is remembered with
                // no keys, so it must read everything through the state objects it holds, never
                // through captured plain values.
                val press = remember { PointerInputHandler(context, micPermission, focus, recorder, recordingState, recordError, barFlag, heldFlag, attachState, startedAt, elapsed) }
                Box(Modifier.size(48.dp).pointerInput(Unit, press), contentAlignment = Alignment.Center) {
                    Icon(ChatIcons.mic.value, contentDescription = "Message vocal")
                }
                return@Row
            }
            // The draft is cleared only if phoneError reads null right after sendMessage returns.
            // The button is disabled for a blank draft.
            IconButton(
                onClick = {
                    sendMessage(draft)
                    // The draft is kept when the phone-number block refuses it.
                    if (viewModel.phoneError.value == null) draft = ""
                },
                enabled = draft.isNotBlank()
            ) {
                Icon(ChatIcons.send.value, contentDescription = "Envoyer")
            }
        }
    }
    // A local copy again, for smart-casting the delegated draft.
    val pending = pendingDraft
    if (pending != null) {
        // A picked, recorded or located draft is sent from its sheet, with a caption and its visibility.
        val caption = remember(pending) { mutableStateOf("") }
        val ephemeral = remember(pending) { mutableStateOf(false) }
        val viewOnce = remember(pending) { mutableStateOf(false) }
        // A position draft is not Media, so media is null; the title and flags below treat that as
        // the position case.
        val media = pending as? Media
        val mediaStatus by viewModel.mediaStatus.collectAsState()
        val quotaExhausted by viewModel.quotaExhaustedFlow.collectAsState()
        // View-once takes priority: with both toggles on, the result is VIEW_ONCE, and ephemeral
        // applies only on its own.
        val visibility = when {
            viewOnce.value -> MessageVisibility.VIEW_ONCE
            ephemeral.value -> MessageVisibility.EPHEMERAL_24H
            else -> MessageVisibility.STANDARD
        }
        // A null kind, the position, has its own title. IMAGE and PHOTO share one title, and any
        // kind not listed falls to the document title.
        val title = when (media?.kind) {
            null -> "Partager ma position"
            MediaKind.IMAGE, MediaKind.PHOTO -> "Envoyer une photo"
            MediaKind.VIDEO -> "Envoyer une vidéo"
            MediaKind.VOICE -> "Envoyer un message vocal"
            else -> "Envoyer un document"
        }
        val discard = RecordingResetAction(viewModel, 0)
        // Dismissing the sheet and its own cancel both call the same discard action.
        ModalBottomSheet(onDismissRequest = { discard.invoke() }) {
            // The first flag is true for anything but a document, the position included. The
            // second is true only for picked media other than a document. The built content is
            // then invoked with the sheet's scope.
            ComposeSheetContent(
                title, pending, mediaStatus, composerError ?: uploadError, quotaExhausted, uploading,
                media?.kind != MediaKind.DOCUMENT,
                media != null && media.kind != MediaKind.DOCUMENT,
                uploadProgress, scope, prompt, { LoadCatalogSuspend(viewModel)().getOrNull() as String? }, caption, ephemeral, viewOnce,
                { discard.invoke() }, { text, chosen -> ShareActions(viewModel, 0)(text, chosen) }, visibility,
            )(this)
        }
    }
    if (emojiOpen) {
        ModalBottomSheet(onDismissRequest = { emojiOpen = false }) {
            // The emoji is appended to the end of the draft and the sheet stays open, so several
            // can be added in a row.
            EmojiSheet { emoji -> draft += emoji }
        }
    }
    if (stickersOpen) {
        ModalBottomSheet(onDismissRequest = { stickersOpen = false }) {
            // The sheet closes before the sticker is sent. The picked value is cast to Sticker and
            // only its id is passed on.
            CategoryGridPicker({ sticker ->
                stickersOpen = false
                ChatActionHandler(viewModel, 5)((sticker as Sticker).id)
            })
        }
    }
    val matchId = match?.id
    // The dialog needs a match id as well as the flag, since closeRequest is called with it.
    if (confirmClose && matchId != null) {
        Dialogs.ConfirmDialog(
            "Clore la discussion",
            "La discussion sera close et vous ne pourrez plus échanger de messages.",
            onConfirm = {
                viewModel.isClosing.value = true
                scope.launch {
                    closeRequest(viewModel, matchId)
                    confirmClose = false
                }
            },
            onDismiss = { confirmClose = false },
            confirmLabel = "Clore",
            isDestructive = true,
            isLoading = closing
        )
    }
    if (sharesOpen && matchId != null) {
        // A blank or missing alias falls back to a neutral wording.
        val member = info?.counterpart?.publicAlias?.takeUnless { it.isBlank() } ?: "votre correspondant(e)"
        val counterparty = remember { mutableStateOf<String?>(null) }
        // Recomputed on every composition, in this order: the match's other owner profile, then
        // the match's other profile, then the thread counterpart's id.
        counterparty.value = match?.otherOwnerProfileId ?: match?.otherProfile?.id ?: info?.counterpart?.id
        val shared = viewModel.sharedWithMe.collectAsMutableState()
        // Only items with both a kind and a file URL are kept, and viewerIndex points into this
        // filtered list, not into the full shared list.
        val documents = ArrayList(shared.value.filter { it.kind != null && it.fileUrl != null })
        val viewerIndex = remember { mutableStateOf<Int?>(null) }
        val pricing = viewModel.sharePricing.collectAsMutableState()
        val sharing = viewModel.sharingIds.collectAsMutableState()
        val showGrantPicker = remember { mutableStateOf(false) }
        ModalBottomSheet(onDismissRequest = { sharesOpen = false }) {
            SharingSheetContent(
                rememberScrollState(), remember { mutableStateOf(0) }, match?.closedAt != null, member, viewModel.threadId, viewModel, prompt,
                counterparty, viewModel.shareError.collectAsMutableState(), viewModel.shareNeedsTokens.collectAsMutableState(),
                viewModel.incomingRequests.collectAsMutableState(), viewModel.pendingRequestIds.collectAsMutableState(),
                // The gift goes to the thread's match once the spend prompt says yes; the token
                // requests between the two members show below it.
                mutableStateOf(TokenBalance(sendingTokens, tokenError, giftedTokens) {
                    val requests by viewModel.creditRequestsHelper.state.collectAsState()
                    showIncomingRequest(
                        requests, info?.counterpart?.id, member, System.currentTimeMillis(),
                        { ChatActionHandler(viewModel, 1)(it) }, { ChatActionHandler(viewModel, 2)(it) }, {}, null,
                    )
                    app.request.ui.creditRequestForm(viewModel.creditRequestsHelper, matchId, info?.counterpart?.id, member)
                }),
                viewModel.threadInfo.collectAsMutableState(), shared, null, remember { mutableStateOf(null) }, documents, context,
                viewerIndex, viewModel.myRequests.collectAsMutableState(), pricing, remember { TokenGate(scope) },
                viewModel.pendingRequests.collectAsMutableState(), showGrantPicker, viewModel.myGrants.collectAsMutableState(), null,
                viewModel.grantIds.collectAsMutableState(), mutableStateOf(sharing.value.isNotEmpty()), viewModel.shareError.collectAsMutableState(),
                mutableStateOf(unlockPrice(pricing.value, UnlockAction.SHARE, DocumentType.PHONE)),
            )
        }
        // The shared documents open in the first commit's pager, at the one tapped.
        viewerIndex.value?.let { showItemsDialog(documents, it) { viewerIndex.value = null } }
        if (showGrantPicker.value) {
            val vaultItems by viewModel.vaultItems.collectAsState()
            val grants by viewModel.myGrants.collectAsState()
            // My grants by the vault item they reveal; the ID document is never shared.
            val byItem = LinkedHashMap(grants.filter { it.status == GrantStatus.ACTIVE }.associateBy { it.vaultItemId })
            ModalBottomSheet(onDismissRequest = { showGrantPicker.value = false }) {
                ShareSheetContent(
                    ArrayList(vaultItems.orEmpty().filter { it.fieldKey != DocumentType.ID_DOCUMENT }), viewModel.shareError.collectAsMutableState(),
                    viewModel.shareNeedsTokens.collectAsMutableState(), viewModel, mutableStateOf(vaultItems != null),
                    mutableStateOf(counterparty.value != null), viewModel.galleryItems.collectAsMutableState(), byItem, scope, prompt,
                    pricing, sharing, viewModel.grantIds.collectAsMutableState(), { showGrantPicker.value = false },
                )(this)
            }
        }
    }
    // The gallery sheet manages its own tab and viewer; dismissing it only lowers this flag.
    if (galleryOpen) ThreadGallery(viewModel) { galleryOpen = false }
    // A wish for more tokens (a share that needs them) opens the token sheet.
    val shopRequested by viewModel.shopRequested.collectAsState()
    // The flag is reset before spending, so the effect does not fire again for the same request
    // and a new request can set it to true again.
    LaunchedEffect(shopRequested) {
        if (shopRequested) {
            viewModel.shopRequested.value = false
            prompt.spend(TokenSpendRequest("Recharger", 1, purchaseOnly = true))
        }
    }
}

/** A view-model flow as the state the sheets take: read through the composition, written to the flow. */
@Composable
internal fun <T> MutableStateFlow<T>.collectAsMutableState(): MutableState<T> {
    // collectAsState returns a remembered State for this flow, so the wrapper can keep reading it
    // across recompositions.
    val state = collectAsState()
    // Keyed on the flow, so each flow keeps one wrapper. A write goes to the flow, and a read
    // right afterwards may still give the old value until the collector delivers the new one.
    return remember(this) {
        object : MutableState<T> {
            override var value: T
                get() = state.value
                set(value) { this@collectAsMutableState.value = value }
            /**
             * These two operators let callers destructure the state as (value, setter), as with
             * mutableStateOf.
             */
            override fun component1(): T = value
            override fun component2(): (T) -> Unit = { value = it }
        }
    }
}

/** A message waiting in the outbox (ReferenceLambda's case 1): its text, and that it waits for the network. */
@Composable
internal fun QueuedMessageBubble(text: String) {
    // The bubble is limited to 0.65 of the available width before it is clipped.
    Column(
        Modifier.fillMaxWidth(0.65f).clip(MaterialTheme.shapes.medium).background(MaterialTheme.colorScheme.primary)
            .padding(horizontal = 12.dp, vertical = 8.dp)
    ) {
        // The message text comes first, then the waiting notice in the same color at 0.8 alpha.
        Text(text, color = MaterialTheme.colorScheme.onPrimary, style = MaterialTheme.typography.bodyMedium)
        Text(
            "En attente d'envoi \u2014 reconnexion en cours\u2026", Modifier.padding(top = 2.dp),
            color = MaterialTheme.colorScheme.onPrimary.copy(alpha = 0.8F), style = MaterialTheme.typography.labelSmall
        )
    }
}

/** A moderation notice on a message, with the appeal when it is open to one and not made yet. */
@Composable
internal fun ModerationNoticeCard(notice: ModerationNotice, appeal: ModerationTarget?, onAppeal: () -> Unit) {
    // The card is limited to 300dp, whatever the width of the bubble it sits under.
    Column(Modifier.padding(top = 4.dp).widthIn(max = 300.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        // The label uses the theme's warning color, set apart from the danger color used for
        // errors.
        Text(notice.label, color = LocalAppColors.current.warning, style = MaterialTheme.typography.bodySmall)
        // An appeal already made is not offered again.
        if (notice.appealable && appeal == null) {
            AppButton("Contester", onAppeal, variant = ButtonVariant.OUTLINE, size = ButtonSize.SM)
        }
    }
}

/** The appeal of a moderation decision: its reason, checked and sent through the view model's reporter. */
@Composable
internal fun AppealDialog(viewModel: ThreadViewModel, messageId: String, onDismiss: () -> Unit) =
    ReasonDialog("Contester la décision", "Votre explication", "Envoyer", Modifier, onDismiss, onDismiss) { scope, submitting, reason, reasonError, done ->
        appealSubmitAction(scope, submitting, reason, reasonError, { text -> viewModel.messageReporter(messageId, text) }, done)
    }

/** The report of a received message (C10): its reason, checked and sent as reports:submit. */
@Composable
internal fun ReportDialog(viewModel: ThreadViewModel, messageId: String, onDismiss: () -> Unit) =
    ReasonDialog("Signaler ce message", "Motif du signalement", "Signaler", Modifier.testTag("reportReason"), onDismiss, onDismiss) { scope, submitting, reason, reasonError, done ->
        reportSubmitAction(scope, submitting, reason, reasonError, { text ->
            submitReportMutation(viewModel.messageRepository.convex, "MESSAGE", messageId, "OTHER", text)
        }, done)
    }

/**
 * A dialog that asks for a reason and sends it: [submitAction] builds the first commit's check and
 * send (appealSubmitAction, reportSubmitAction) on the dialog's states; once it has gone through,
 * [onDone] runs. Nothing closes it while a send is running.
 */
@Composable
internal fun ReasonDialog(
    title: String,
    fieldLabel: String,
    confirmLabel: String,
    fieldModifier: Modifier,
    onDismiss: () -> Unit,
    onDone: () -> Unit,
    submitAction: (CoroutineScope, MutableState<Boolean>, MutableState<String>, MutableState<String?>, MutableState<Boolean>) -> () -> Unit,
) {
    // These states are owned by the dialog and live only while it shows, so each opening starts
    // with an empty reason and no error.
    val scope = rememberCoroutineScope()
    val submitting = remember { mutableStateOf(false) }
    val reason = remember { mutableStateOf("") }
    val reasonError = remember { mutableStateOf<String?>(null) }
    val done = remember { mutableStateOf(false) }
    // The action is built once, so the submit button always calls the same function, bound to
    // these same states.
    val submit = remember { submitAction(scope, submitting, reason, reasonError, done) }
    // onDone runs when the action sets done to true; the reset to false does nothing.
    LaunchedEffect(done.value) {
        if (done.value) onDone()
    }
    AlertDialog(
        onDismissRequest = { if (!submitting.value) onDismiss() },
        title = { Text(title) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // fillMaxWidth is added after the caller's modifier, so the testTag given by
                // ReportDialog stays on the field.
                OutlinedTextField(reason.value, { reason.value = it }, fieldModifier.fillMaxWidth(), label = { Text(fieldLabel) })
                // The error text is shown under the field only when the action has set one.
                reasonError.value?.let { Text(it, color = LocalAppColors.current.danger, style = MaterialTheme.typography.bodySmall) }
            }
        },
        confirmButton = { TextButton(onClick = submit, enabled = !submitting.value) { Text(confirmLabel) } },
        dismissButton = { TextButton(onClick = onDismiss, enabled = !submitting.value) { Text("Annuler") } },
    )
}

/** The emoji picker: each category's header, then its emojis; a tap adds the emoji to the text being written. */
@Composable
private fun EmojiSheet(onPick: (String) -> Unit) {
    // Groups are flattened into one list: a Header, then that group's emojis. Groups A with 2
    // emojis and B with 1 give [Header A, e, e, Header B, e]. The list is built only once.
    val entries = remember { EmojiData.groups.flatMap { group -> listOf(Header(group)) + group.emojis.map { Emoji(it) } } }
    // The cell renderer gets the same entries list, and a pick is cast to String before reaching
    // onPick.
    val cell = AttachmentListContent(entries, { onPick(it as String) }, 0)
    // Adaptive 44dp cells fit as many columns as the width allows, and the grid is capped at 360dp
    // high inside the sheet.
    LazyVerticalGrid(GridCells.Adaptive(44.dp), Modifier.heightIn(max = 360.dp).padding(horizontal = 16.dp).padding(bottom = 24.dp)) {
        // Header entries span the full row, so each category starts on a new line. Emojis take one
        // cell each.
        items(entries.size, span = { if (entries[it] is Header) GridItemSpan(maxLineSpan) else GridItemSpan(1) }) { cell(this, it) }
    }
}

/** A sticker of the app's catalogue by its id. */
@Composable
internal fun StickerView(stickerId: String) {
    val context = LocalContext.current
    // The catalog is loaded again only when the id changes. An id not in the catalog draws
    // nothing.
    val sticker = remember(stickerId) { StickerCatalog.loadStickers(context).firstOrNull { it.id == stickerId } } ?: return
    // The sticker's file name is resolved inside the app's assets/stickers folder and shown at a
    // fixed 120dp.
    RemoteImage("file:///android_asset/stickers/" + sticker.file, sticker.label, Modifier.size(120.dp), ContentScale.Fit)
}

/** The thread's gallery ("Galerie"): its photos, videos or documents, page by page; a photo or video opens in a viewer. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ThreadGallery(viewModel: ThreadViewModel, onDismiss: () -> Unit) {
    // The tab state comes from IconProvider(28)() and is cast to MutableState<GalleryItemKind>
    // without a check. It is remembered once for as long as the gallery shows.
    @Suppress("UNCHECKED_CAST")
    val kind = remember { IconProvider(28)() as MutableState<GalleryItemKind> }
    var viewing by remember { mutableStateOf<GalleryItemDto?>(null) }
    ModalBottomSheet(onDismissRequest = onDismiss) {
        Column(
            Modifier.padding(horizontal = 16.dp).padding(bottom = 24.dp).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Three fixed tabs, each chip selected when its kind matches the state. Tapping a
                // chip switches the list shown by mediaList.
                for ((tab, label) in listOf(GalleryItemKind.IMAGE to "Photos", GalleryItemKind.VIDEO to "Vidéos", GalleryItemKind.DOCUMENT to "Documents")) {
                    MtChip(label, tab == kind.value, { kind.value = tab })
                }
            }
            // A tap gives the current page's items and the tapped index, and the chosen item opens
            // the viewer below.
            mediaList(viewModel, kind.value) { items, index -> viewing = items[index] }
        }
    }
    // The viewer is drawn outside the sheet, so it stays on top of the gallery. An item without an
    // attachment URL opens nothing.
    val item = viewing
    val url = item?.attachmentUrl
    if (item != null && url != null) {
        // Only VIDEO opens the media preview. Every other kind goes to the image viewer. Both use
        // CachePolicy.NO_DISK, and dismissing either one clears viewing.
        if (item.kind == GalleryItemKind.VIDEO) {
            androidx.compose.ui.window.Dialog({ viewing = null }) {
                MediaPreviewCard(MediaPreview(MediaKind.VIDEO, "", url, item.attachment, item.authorProfileId, item.id, CachePolicy.NO_DISK), null, 0L)
            }
        } else {
            ImageViewerDialog(url, null, { viewing = null }, CachePolicy.NO_DISK)
        }
    }
}
