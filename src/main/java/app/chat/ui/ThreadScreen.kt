/*
 * The conversation screen (C2–C11), written from its caller (the graph's DiscussionRoute branch)
 * and ThreadViewModel: nothing in the tree draws it under any name. Its parts that do exist as
 * decompiled bodies (message rows, composer, menu, sharing sheet) come in as they are ported.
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
import androidx.compose.material.icons.automirrored.filled.ArrowBack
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
import app.chat.appealSubmitAction
import app.data.model.ModerationNoticeDto
import app.data.model.ModerationReason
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
    val info by viewModel.threadInfo.collectAsState()
    val live by viewModel.messages.collectAsState()
    val cached by viewModel.cachedItems.collectAsState()
    val phoneError by viewModel.phoneError.collectAsState()
    val error by viewModel.errorState.collectAsState()
    val opened by viewModel.loadedMessages.collectAsState()
    val openErrors by viewModel.messageErrors.collectAsState()
    val opening by viewModel.currentMessageKey.collectAsState()
    val unlocking by viewModel.unlocking.collectAsState()
    val unlockErrors by viewModel.tokenErrors.collectAsState()
    val match by viewModel.match.collectAsState()
    val requestClosed by viewModel.requestClosed.collectAsState()
    val closing by viewModel.isClosing.collectAsState()
    val sendingTokens by viewModel.isSendingTokens.collectAsState()
    val tokenError by viewModel.tokenSendError.collectAsState()
    val giftedTokens by viewModel.sentTokenAmount.collectAsState()
    val scope = rememberCoroutineScope()
    // The token spend prompt of the screen (the gift asks it before sending).
    val prompt = rememberAccountState()
    ObserveAccount(prompt)
    var menuOpen by remember { mutableStateOf(false) }
    var sharesOpen by remember { mutableStateOf(false) }
    var confirmClose by remember { mutableStateOf(false) }
    // The composer's draft (a picked file or a position), its upload, and the pickers.
    val pendingDraft by viewModel.pendingDraft.collectAsState()
    val uploading by viewModel.isUploading.collectAsState()
    val uploadProgress by viewModel.uploadProgress.collectAsState()
    val importing by viewModel.isImportingMedia.collectAsState()
    val locating by viewModel.startingFlow.collectAsState()
    val sharedLocation by viewModel.sharedLocation.collectAsState()
    val composerError by viewModel.composerError.collectAsState()
    val uploadError by viewModel.uploadError.collectAsState()
    val importError by viewModel.mediaImportError.collectAsState()
    var attachOpen by remember { mutableStateOf(false) }
    var stickersOpen by remember { mutableStateOf(false) }
    var emojiOpen by remember { mutableStateOf(false) }
    // A voice message being recorded: the recorder, when it started, and the time shown.
    val context = LocalContext.current
    val recorder = remember { AudioRecorder(context.applicationContext) }
    val recording by viewModel.recordingFlow.collectAsState()
    var recordedSeconds by remember { mutableIntStateOf(0) }
    DisposableEffect(recorder) { onDispose { recorder.stopRecording() } }
    LaunchedEffect(recording) {
        val start = SystemClock.elapsedRealtime()
        while (recording) {
            recordedSeconds = ((SystemClock.elapsedRealtime() - start) / 1000).toInt()
            delay(500)
        }
    }
    val micPermission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) startVoice(recorder, viewModel)
    }
    var appealFor by remember { mutableStateOf<String?>(null) }
    var pickKind by remember { mutableStateOf(MediaKind.IMAGE) }
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) ShareActions(viewModel, 1)(pickKind, uri)
    }
    // A position found becomes the draft, sent like a picked file.
    LaunchedEffect(sharedLocation) {
        val position = sharedLocation
        if (position != null) {
            viewModel.pendingDraft.value = position
            viewModel.sharedLocation.value = null
        }
    }
    // A closed discussion leaves the screen.
    LaunchedEffect(requestClosed) {
        if (requestClosed) onBack()
    }
    // The cached messages show until the live pages arrive.
    val messages = if (live.isEmpty()) cached else live
    var draft by rememberSaveable { mutableStateOf("") }
    val sendMessage = remember(viewModel) { ChatActionHandler(viewModel, 4) }

    // Read and delivered marks each time the screen comes back to the front.
    val lifecycleOwner = LocalLifecycleOwner.current
    DisposableEffect(lifecycleOwner, viewModel) {
        val observer = LifecycleEventObserver { _, event -> viewModel.onLifecycleEvent(event) }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    Column(Modifier.fillMaxSize().imePadding()) {
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 4.dp, vertical = 2.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            IconButton(onClick = onBack) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Retour")
            }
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
                if (info?.otherOnline == true) {
                    Text("En ligne", color = LocalAppColors.current.muted, style = MaterialTheme.typography.bodySmall)
                } else if (lastSeen != null) {
                    Text("Vu " + DateFormats.formatRelativeTime(lastSeen), color = LocalAppColors.current.muted, style = MaterialTheme.typography.bodySmall)
                }
            }
            val matchId = match?.id
            if (matchId != null) {
                // A call is offered through the graph's callback: kind, match, thread, name.
                IconButton(onClick = { onGrant(CallKind.AUDIO, matchId, viewModel.threadId, name) }) {
                    Icon(VideoStrings.audioIcon.value, "Appel audio", Modifier.size(20.dp), MaterialTheme.colorScheme.primary)
                }
                IconButton(onClick = { onGrant(CallKind.VIDEO, matchId, viewModel.threadId, name) }) {
                    Icon(VideoStrings.videoIcon(), "Appel vidéo", Modifier.size(22.dp), MaterialTheme.colorScheme.primary)
                }
                Box {
                    IconButton(onClick = { menuOpen = true }) {
                        Icon(VideoStrings.moreIcon.value, "Actions de la discussion", tint = MaterialTheme.colorScheme.onSurface)
                    }
                    DropdownMenu(menuOpen, { menuOpen = false }) {
                        DropdownMenuItem(text = { Text("Partages") }, onClick = { menuOpen = false; sharesOpen = true })
                        DropdownMenuItem(
                            text = { Text("Clore la discussion", color = LocalAppColors.current.accent) },
                            onClick = { menuOpen = false; confirmClose = true }
                        )
                    }
                }
            }
        }
        HorizontalDivider(thickness = 1.dp, color = LocalAppColors.current.outline)
        if (teaser != null) {
            AlertBanner(teaser.title, Modifier.padding(16.dp), teaser.headline, AlertType.BRAND)
        }
        // The pages come newest first (the first load asks for the unread ones and ten more), so
        // the list is drawn from the bottom, and older pages load when its top is reached.
        val listState = rememberLazyListState()
        val done by viewModel.messagesDone.collectAsState()
        val reachedTop by remember { derivedStateOf { listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index == listState.layoutInfo.totalItemsCount - 1 } }
        LaunchedEffect(reachedTop, done, live.size) {
            if (reachedTop && !done && live.isNotEmpty()) viewModel.pendingJob?.loadNextPage()
        }
        LazyColumn(
            Modifier.weight(1f).fillMaxWidth(),
            state = listState,
            reverseLayout = true,
            contentPadding = PaddingValues(horizontal = 12.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            items(messages, key = { it.id }) { message ->
                MessageRow(message, viewModel, opened, openErrors, opening, unlocking, unlockErrors) { appealFor = it }
            }
        }
        val shownError = phoneError ?: composerError ?: uploadError ?: importError ?: error
        if (shownError != null) {
            AlertBanner(null, Modifier.padding(horizontal = 12.dp), shownError, AlertType.ERROR)
        }
        val pending = pendingDraft
        if (pending != null) {
            DraftCard(pending, uploading, uploadProgress) { RecordingResetAction(viewModel, 0).invoke() }
        }
        Row(
            Modifier.fillMaxWidth().padding(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box {
                IconButton(onClick = { attachOpen = true }, enabled = !importing && !locating) {
                    Icon(Icons.Filled.Add, contentDescription = "Joindre")
                }
                DropdownMenu(attachOpen, { attachOpen = false }) {
                    DropdownMenuItem(text = { Text("Photo") }, onClick = { attachOpen = false; pickKind = MediaKind.IMAGE; picker.launch("image/*") })
                    DropdownMenuItem(text = { Text("Vidéo") }, onClick = { attachOpen = false; pickKind = MediaKind.VIDEO; picker.launch("video/*") })
                    DropdownMenuItem(text = { Text("Document") }, onClick = { attachOpen = false; pickKind = MediaKind.DOCUMENT; picker.launch("*/*") })
                    DropdownMenuItem(text = { Text("Position") }, onClick = { attachOpen = false; RecordingResetAction(viewModel, 1).invoke() })
                    DropdownMenuItem(text = { Text("Stickers") }, onClick = { attachOpen = false; stickersOpen = true })
                    DropdownMenuItem(text = { Text("Emoji") }, onClick = { attachOpen = false; emojiOpen = true })
                    DropdownMenuItem(text = { Text("Message vocal") }, onClick = {
                        attachOpen = false
                        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                            startVoice(recorder, viewModel)
                        } else {
                            micPermission.launch(Manifest.permission.RECORD_AUDIO)
                        }
                    })
                }
            }
            if (recording) {
                IconButton(onClick = { recorder.stopRecording(); viewModel.recordingFlow.value = false }) {
                    Icon(Icons.Filled.Close, contentDescription = "Annuler l'enregistrement", tint = LocalAppColors.current.danger)
                }
                Text(
                    "\u25CF Enregistrement ${clock(recordedSeconds.toDouble())}",
                    Modifier.weight(1f),
                    color = LocalAppColors.current.danger,
                    style = MaterialTheme.typography.bodyMedium
                )
                AppButton("Terminer", { stopVoice(recorder, viewModel, recordedSeconds) }, size = ButtonSize.SM)
                return@Row
            }
            OutlinedTextField(
                value = draft,
                onValueChange = { draft = it },
                modifier = Modifier.weight(1f).testTag("composer"),
                placeholder = { Text(if (pending != null) "Légende (facultative)" else "Votre message") },
                maxLines = 4
            )
            IconButton(
                onClick = {
                    if (pending != null) {
                        // A draft goes with the text as its caption.
                        ShareActions(viewModel, 0)(draft, MessageVisibility.STANDARD)
                        if (viewModel.composerError.value == null) draft = ""
                    } else {
                        sendMessage(draft)
                        // The draft is kept when the phone-number block refuses it.
                        if (viewModel.phoneError.value == null) draft = ""
                    }
                },
                enabled = (draft.isNotBlank() || pending != null) && !uploading
            ) {
                Icon(Icons.AutoMirrored.Filled.Send, contentDescription = "Envoyer")
            }
        }
    }
    val appealed = appealFor
    if (appealed != null) {
        AppealDialog(viewModel, appealed) { appealFor = null }
    }
    if (emojiOpen) {
        ModalBottomSheet(onDismissRequest = { emojiOpen = false }) {
            EmojiSheet { emoji -> draft += emoji }
        }
    }
    if (stickersOpen) {
        ModalBottomSheet(onDismissRequest = { stickersOpen = false }) {
            StickerSheet { sticker ->
                stickersOpen = false
                ChatActionHandler(viewModel, 5)(sticker.id)
            }
        }
    }
    val matchId = match?.id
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
        val member = info?.counterpart?.publicAlias?.takeUnless { it.isBlank() } ?: "votre correspondant(e)"
        ModalBottomSheet(onDismissRequest = { sharesOpen = false }) {
            Column(Modifier.padding(horizontal = 16.dp).padding(bottom = 24.dp)) {
                // The gift goes to the thread's match once the spend prompt says yes.
                tokenOfferSection(member, sendingTokens, tokenError, giftedTokens, { qty ->
                    scope.launch {
                        TokenOfferJob(prompt, member, { amount ->
                            viewModel.selectedToken.value = matchId
                            ChatActionHandler(viewModel, 0)(amount)
                        }, mutableIntStateOf(qty)).run()
                    }
                }, prompt)
                CreditRequests(viewModel, matchId)
                app.request.ui.creditRequestForm(viewModel.creditRequestsHelper, matchId, info?.counterpart?.id, member)
                FieldRequests(viewModel, matchId)
            }
        }
    }
}

/** The draft waiting in the composer (sent with the text as caption): what it is, the upload's progress, remove. */
@Composable
private fun DraftCard(draft: ChatEventMarker, uploading: Boolean, progress: Float, onRemove: () -> Unit) {
    Surface(
        shape = RoundedCornerShape(12.dp),
        color = LocalAppColors.current.subtle,
        modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 4.dp)
    ) {
        Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                val label = when (draft) {
                    is Coordinates -> "\uD83D\uDCCD Position %.5f, %.5f".format(draft.latitude, draft.longitude)
                    is Media -> when (draft.kind) {
                        MediaKind.IMAGE, MediaKind.PHOTO -> "\uD83D\uDDBC " + (draft.fileName ?: "Photo")
                        MediaKind.VIDEO -> "\uD83C\uDFAC " + (draft.fileName ?: "Vidéo")
                        MediaKind.VOICE -> "\uD83C\uDFA4 Message vocal"
                        else -> "\uD83D\uDCC4 " + (draft.fileName ?: "Document")
                    }
                    else -> "Pièce jointe"
                }
                Text(label, Modifier.weight(1f), style = MaterialTheme.typography.bodyMedium)
                IconButton(onClick = onRemove, enabled = !uploading) {
                    Icon(Icons.Filled.Close, contentDescription = "Retirer")
                }
            }
            if (uploading) {
                LinearProgressIndicator(progress = { progress }, modifier = Modifier.fillMaxWidth())
            }
        }
    }
}

/**
 * The token requests between the two members of this match: those received (accept or decline)
 * and those sent (cancel), with the last error of each kind.
 */
@Composable
private fun CreditRequests(viewModel: ThreadViewModel, matchId: String) {
    val state by viewModel.creditRequestsHelper.state.collectAsState()
    val received = state.received.filter { it.matchId == matchId && it.status == CreditRequestStatus.PENDING }
    val sent = state.sent.filter { it.matchId == matchId && it.status == CreditRequestStatus.PENDING }
    if (received.isEmpty() && sent.isEmpty()) return
    Column(Modifier.padding(top = 16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text("Demandes de tokens", style = MaterialTheme.typography.titleSmall)
        for (request in received) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Text("${request.amount.toInt()} token(s) demandé(s)", Modifier.weight(1f), style = MaterialTheme.typography.bodyMedium)
                AppButton(
                    "Refuser", { ChatActionHandler(viewModel, 2)(request.id) }, variant = ButtonVariant.OUTLINE, size = ButtonSize.SM,
                    loading = state.decliningId == request.id
                )
                AppButton("Accepter", { ChatActionHandler(viewModel, 1)(request.id) }, size = ButtonSize.SM, loading = state.acceptingId == request.id)
            }
        }
        for (request in sent) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Text("Votre demande : ${request.amount.toInt()} token(s)", Modifier.weight(1f), style = MaterialTheme.typography.bodyMedium)
                AppButton(
                    "Annuler", { ChatActionHandler(viewModel, 3)(request.id) }, variant = ButtonVariant.GHOST, size = ButtonSize.SM,
                    loading = state.cancellingId == request.id
                )
            }
        }
        val requestError = state.decisionError ?: state.cancelError
        if (requestError != null) {
            AlertBanner(null, null, requestError, AlertType.ERROR)
        }
    }
}

/** Starts recording a voice message into the cache; the recorder keeps it until it is stopped. */
private fun startVoice(recorder: AudioRecorder, viewModel: ThreadViewModel) {
    val context = recorder.context
    runCatching {
        val file = File.createTempFile("voice-", ".m4a", context.cacheDir)
        @Suppress("DEPRECATION")
        val mediaRecorder = if (Build.VERSION.SDK_INT >= 31) MediaRecorder(context) else MediaRecorder()
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC)
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
        mediaRecorder.setOutputFile(file.path)
        recorder.recorder = mediaRecorder
        recorder.outputFile = file
        mediaRecorder.prepare()
        mediaRecorder.start()
        viewModel.recordingFlow.value = true
    }.onFailure {
        recorder.stopRecording()
        viewModel.errorState.value = "L'enregistrement n'a pas pu démarrer."
    }
}

/** Ends the recording and makes it the composer's draft (ShareActions' voice case). */
private fun stopVoice(recorder: AudioRecorder, viewModel: ThreadViewModel, seconds: Int) {
    val mediaRecorder = recorder.recorder ?: return
    val file = recorder.outputFile ?: return
    // Cleared first, so the recorder's own stop (which discards the file) no longer applies.
    recorder.recorder = null
    recorder.outputFile = null
    val stopped = runCatching { mediaRecorder.stop() }.isSuccess
    runCatching { mediaRecorder.release() }
    viewModel.recordingFlow.value = false
    if (stopped) {
        ShareActions(viewModel, 2)(file, seconds.toDouble())
    } else {
        file.delete()
    }
}

/** A moderation notice on a message, with the appeal when it is open to one. */
@Composable
private fun ModerationNoticeCard(notice: ModerationNoticeDto, onAppeal: () -> Unit) {
    val text = when (notice.reason) {
        ModerationReason.APPEAL_ACCEPTED -> "Contestation acceptée par la modération."
        else -> "Avertissement de la modération."
    }
    Column(Modifier.padding(top = 4.dp).widthIn(max = 300.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(text, color = LocalAppColors.current.warning, style = MaterialTheme.typography.bodySmall)
        if (notice.appealable) {
            AppButton("Contester", onAppeal, variant = ButtonVariant.OUTLINE, size = ButtonSize.SM)
        }
    }
}

/** The appeal of a moderation decision: its reason, checked and sent through the view model's reporter. */
@Composable
private fun AppealDialog(viewModel: ThreadViewModel, messageId: String, onDismiss: () -> Unit) {
    val scope = rememberCoroutineScope()
    val submitting = remember { mutableStateOf(false) }
    val reason = remember { mutableStateOf("") }
    val reasonError = remember { mutableStateOf<String?>(null) }
    val done = remember { mutableStateOf(false) }
    val submit = remember(messageId) {
        appealSubmitAction(scope, submitting, reason, reasonError, { text -> viewModel.messageReporter(messageId, text) }, done)
    }
    LaunchedEffect(done.value) {
        if (done.value) onDismiss()
    }
    AlertDialog(
        onDismissRequest = { if (!submitting.value) onDismiss() },
        title = { Text("Contester la décision") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedTextField(reason.value, { reason.value = it }, Modifier.fillMaxWidth(), label = { Text("Votre explication") })
                reasonError.value?.let { Text(it, color = LocalAppColors.current.danger, style = MaterialTheme.typography.bodySmall) }
            }
        },
        confirmButton = { TextButton(onClick = submit, enabled = !submitting.value) { Text("Envoyer") } },
        dismissButton = { TextButton(onClick = onDismiss, enabled = !submitting.value) { Text("Annuler") } },
    )
}

/** Asking the other member for a field of their vault (C7): one request per field at a time. */
@Composable
private fun FieldRequests(viewModel: ThreadViewModel, matchId: String) {
    val pending by viewModel.pendingRequests.collectAsState()
    Column(Modifier.padding(top = 16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text("Demander une information", style = MaterialTheme.typography.titleSmall)
        for ((type, label) in listOf(
            DocumentType.REAL_NAME to "son vrai nom",
            DocumentType.PHONE to "son numéro",
            DocumentType.WHATSAPP to "son WhatsApp",
            DocumentType.PROFILE_PHOTO to "sa photo",
        )) {
            AppButton(
                "Demander $label",
                {
                    viewModel.pendingRequests.update { it + type }
                    viewModel.viewModelScope.launch { viewModel.runPendingRequest(matchId, type) }
                },
                Modifier.fillMaxWidth(), enabled = type !in pending, variant = ButtonVariant.OUTLINE, size = ButtonSize.SM,
                loading = type in pending
            )
        }
    }
}

/** The sticker catalogue by category; a tap sends the sticker. */
@Composable
private fun StickerSheet(onPick: (Sticker) -> Unit) {
    val context = LocalContext.current
    val stickers = remember { StickerCatalog.loadStickers(context) }
    var category by remember { mutableStateOf(StickerCatalog.CATEGORIES.first().id) }
    Column(Modifier.padding(horizontal = 16.dp).padding(bottom = 24.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            for (tab in StickerCatalog.CATEGORIES) {
                MtChip("${tab.icon} ${tab.label}", tab.id == category, { category = tab.id })
            }
        }
        LazyVerticalGrid(GridCells.Fixed(4), Modifier.heightIn(max = 320.dp)) {
            gridItems(stickers.filter { it.category == category }, key = { it.id }) { sticker ->
                // The tile is square and clipped to the theme's medium shape; the 4 dp padding is
                // inside the tap area (as the picker's decompiled sticker tile has it).
                Box(
                    Modifier.aspectRatio(1f).clip(MaterialTheme.shapes.medium).clickable { onPick(sticker) }.padding(4.dp),
                    contentAlignment = Alignment.Center
                ) {
                    RemoteImage("file:///android_asset/stickers/" + sticker.file, sticker.label, Modifier.fillMaxSize(), ContentScale.Fit)
                }
            }
        }
    }
}

/** The emoji picker by category; a tap adds the emoji to the text being written. */
@Composable
private fun EmojiSheet(onPick: (String) -> Unit) {
    var category by remember { mutableStateOf(EmojiData.groups.first().id) }
    Column(Modifier.padding(horizontal = 16.dp).padding(bottom = 24.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            items(EmojiData.groups, key = { it.id }) { group ->
                MtChip("${group.icon} ${group.label}", group.id == category, { category = group.id })
            }
        }
        val emojis = EmojiData.groups.first { it.id == category }.emojis
        LazyVerticalGrid(GridCells.Adaptive(44.dp), Modifier.heightIn(max = 320.dp)) {
            gridItems(emojis) { entry ->
                Box(Modifier.aspectRatio(1f).clickable { onPick(entry.char) }, contentAlignment = Alignment.Center) {
                    Text(entry.char, fontSize = 26.sp)
                }
            }
        }
    }
}

/**
 * One message of the thread, by what it carries: a view-once message not opened yet (opened
 * through the view model), a media locked until paid with tokens, a photo, a voice clip, a
 * document or video, a position, or text.
 */
@Composable
private fun MessageRow(
    message: MessageDto,
    viewModel: ThreadViewModel,
    opened: Map<String, ViewOnceContentDto?>,
    openErrors: Map<String, String>,
    opening: String?,
    unlocking: String?,
    unlockErrors: Map<String, String>,
    onAppeal: (String) -> Unit,
) {
    val outgoing = message.isMine
    Column(
        Modifier.fillMaxWidth(),
        horizontalAlignment = if (outgoing) Alignment.End else Alignment.Start
    ) {
        val content = opened[message.id]
        when {
            content != null -> MessageBody(outgoing, content.kind, content.body, content.attachmentUrl, content.attachment, content.location, message.sentAt, receipt(message))
            message.viewOnceAvailable && !outgoing ->
                ViewOnceMessageContent(opening == message.id, MessageIdAction(viewModel, message, 0), openErrors[message.id], outgoing, message)()
            message.mediaLocked -> {
                Surface(shape = RoundedCornerShape(16.dp), color = MaterialTheme.colorScheme.surfaceVariant, modifier = Modifier.widthIn(max = 300.dp)) {
                    Column(Modifier.padding(horizontal = 12.dp, vertical = 8.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                        Text("\uD83D\uDD12 Média verrouillé", style = MaterialTheme.typography.bodyMedium)
                        AppButton(
                            "Débloquer", MessageIdAction(viewModel, message, 1),
                            size = ButtonSize.SM, loading = unlocking == message.id, enabled = unlocking == null
                        )
                        val unlockError = unlockErrors[message.id]
                        if (unlockError != null) {
                            Text(unlockError, color = LocalAppColors.current.danger, style = MaterialTheme.typography.bodySmall)
                        }
                    }
                }
                MessageFooter(outgoing, message.sentAt, null)
            }
            else -> MessageBody(outgoing, message.kind, message.body, message.attachmentUrl, message.attachment, message.location, message.sentAt, receipt(message))
        }
        val notice = message.moderationNotice
        if (notice != null) {
            ModerationNoticeCard(notice) { onAppeal(notice.messageId ?: message.id) }
        }
    }
}

@Composable
private fun MessageBody(
    outgoing: Boolean,
    kind: MediaKind,
    body: String,
    url: String?,
    attachment: AttachmentMetaDto?,
    location: LocationDto?,
    sentAt: Double,
    receipt: String?,
) {
    // A sticker message carries the sticker's id as its body; it is drawn without a bubble.
    val context = LocalContext.current
    val sticker = remember(kind, body) {
        if (kind == MediaKind.UNKNOWN) StickerCatalog.loadStickers(context).firstOrNull { it.id == body } else null
    }
    when {
        location != null -> Bubble(outgoing, "\uD83D\uDCCD " + (location.label ?: "%.5f, %.5f".format(location.lat, location.lng)))
        url != null && (kind == MediaKind.IMAGE || kind == MediaKind.PHOTO) ->
            RemoteImage(url, body.ifBlank { "Photo" }, Modifier.widthIn(max = 240.dp).heightIn(max = 320.dp).clip(RoundedCornerShape(16.dp)), ContentScale.Crop, errorText = "Photo indisponible")
        url != null && kind == MediaKind.VOICE -> VoiceMessage(outgoing, url, attachment?.durationSec ?: 0.0)
        url != null && kind == MediaKind.DOCUMENT -> {
            // The document opens in the app's viewer (PDF pages or an image).
            var viewing by remember(url) { mutableStateOf(false) }
            if (viewing) showMessageDialog(url, attachment?.mime, { viewing = false })
            Bubble(outgoing, "\uD83D\uDCC4 " + (attachment?.fileName ?: "Document"), Modifier.clickable { viewing = true })
        }
        // The video player's view (PlayerLambda) waits for media3-ui.
        url != null && kind == MediaKind.VIDEO -> Bubble(outgoing, "\uD83C\uDFAC " + (attachment?.fileName ?: "Vidéo"))
        sticker != null ->
            RemoteImage("file:///android_asset/stickers/" + sticker.file, sticker.label, Modifier.size(120.dp), ContentScale.Fit)
        // A message of one emoji is drawn large, without a bubble (52sp lines over 48sp text).
        kind == MediaKind.TEXT && EmojiData.isSingleEmoji(body) ->
            Text(body, color = MaterialTheme.colorScheme.onSurface, fontSize = 48.sp, lineHeight = 52.sp)
        else -> Bubble(outgoing, body)
    }
    if (kind != MediaKind.TEXT && body.isNotBlank() && url != null) {
        Text(body, Modifier.padding(top = 2.dp), style = MaterialTheme.typography.bodySmall)
    }
    MessageFooter(outgoing, sentAt, receipt)
}

/** The read or delivered mark of one's own message, as the thread gives it. */
private fun receipt(message: MessageDto): String? = when {
    !message.isMine -> null
    message.read -> "Lu"
    message.delivered -> "Distribué"
    else -> null
}

@Composable
private fun Bubble(outgoing: Boolean, text: String, modifier: Modifier = Modifier) {
    Surface(
        shape = RoundedCornerShape(16.dp),
        color = if (outgoing) MaterialTheme.colorScheme.primary else LocalAppColors.current.bubbleBackground,
        contentColor = if (outgoing) MaterialTheme.colorScheme.onPrimary else MaterialTheme.colorScheme.onSurface,
        border = if (outgoing) null else BorderStroke(1.dp, LocalAppColors.current.bubbleBorder),
        modifier = modifier.widthIn(max = 300.dp)
    ) {
        Text(text, Modifier.padding(horizontal = 12.dp, vertical = 8.dp), style = MaterialTheme.typography.bodyMedium)
    }
}

/** A voice clip: play/pause, its position and length, played through ExoPlayer as PlayerListener follows it. */
@Composable
private fun VoiceMessage(outgoing: Boolean, url: String, seconds: Double) {
    val context = LocalContext.current
    val player = remember(url) { ExoPlayer.Builder(context).build() }
    val ready = remember(url) { mutableStateOf(false) }
    val duration = remember(url) { mutableDoubleStateOf(seconds) }
    val playing = remember(url) { mutableStateOf(false) }
    val position = remember(url) { mutableDoubleStateOf(0.0) }
    val failed = remember(url) { mutableStateOf(false) }
    DisposableEffect(player) {
        player.addListener(PlayerListener(player, ready, duration, playing, position, url, failed))
        player.setMediaItem(MediaItem.fromUri(url))
        player.prepare()
        PlayerDisposable(player, 0)
    }
    LaunchedEffect(playing.value) {
        if (playing.value) pollPlaybackPosition(player, playing, position)
    }
    Surface(
        shape = RoundedCornerShape(16.dp),
        color = if (outgoing) MaterialTheme.colorScheme.primary else LocalAppColors.current.bubbleBackground,
        contentColor = if (outgoing) MaterialTheme.colorScheme.onPrimary else MaterialTheme.colorScheme.onSurface,
    ) {
        Row(Modifier.padding(horizontal = 8.dp, vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
            IconButton(
                onClick = {
                    if (playing.value) player.pause() else player.play()
                    playing.value = !playing.value
                },
                enabled = !failed.value
            ) {
                Icon(if (playing.value) pauseIcon else Icons.Filled.PlayArrow, contentDescription = if (playing.value) "Pause" else "Écouter")
            }
            Text(
                if (failed.value) "Lecture impossible" else "${clock(position.doubleValue)} / ${clock(duration.doubleValue)}",
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}

// The material core set has no pause icon: its two bars.
private val pauseIcon: ImageVector by lazy {
    materialIcon(name = "Filled.Pause") {
        materialPath {
            moveTo(6.0f, 19.0f); horizontalLineToRelative(4.0f); verticalLineTo(5.0f); horizontalLineTo(6.0f); verticalLineToRelative(14.0f); close()
            moveTo(14.0f, 5.0f); verticalLineToRelative(14.0f); horizontalLineToRelative(4.0f); verticalLineTo(5.0f); horizontalLineToRelative(-4.0f); close()
        }
    }
}

private fun clock(seconds: Double): String {
    val s = seconds.toInt().coerceAtLeast(0)
    return "%d:%02d".format(s / 60, s % 60)
}
