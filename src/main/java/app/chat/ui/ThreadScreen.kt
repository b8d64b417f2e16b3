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
import app.chat.ChatActionHandler
import app.chat.ThreadViewModel
import app.chat2.ChatComponents
import app.data.model.MessageDto
import app.theme.LocalAppColors
import app.ui.Banner as AlertBanner
import app.ui.BannerStyle as AlertType
import premium.features.Feature

/** Écran d'une discussion : messages, saisie et actions de la conversation. */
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
                if (info?.otherOnline == true) {
                    Text("En ligne", color = LocalAppColors.current.muted, style = MaterialTheme.typography.bodySmall)
                }
            }
        }
        HorizontalDivider(thickness = 1.dp, color = LocalAppColors.current.outline)
        if (teaser != null) {
            AlertBanner(teaser.title, Modifier.padding(16.dp), teaser.headline, AlertType.BRAND)
        }
        val listState = rememberLazyListState()
        LaunchedEffect(messages.size) {
            if (messages.isNotEmpty()) listState.scrollToItem(messages.size - 1)
        }
        LazyColumn(
            Modifier.weight(1f).fillMaxWidth(),
            state = listState,
            contentPadding = PaddingValues(horizontal = 12.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            items(messages, key = { it.id }) { message -> MessageBubble(message) }
        }
        val shownError = phoneError ?: error
        if (shownError != null) {
            AlertBanner("Message non envoyé", Modifier.padding(horizontal = 12.dp), shownError, AlertType.ERROR)
        }
        Row(
            Modifier.fillMaxWidth().padding(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            OutlinedTextField(
                value = draft,
                onValueChange = { draft = it },
                modifier = Modifier.weight(1f).testTag("composer"),
                placeholder = { Text("Votre message") },
                maxLines = 4
            )
            IconButton(
                onClick = {
                    sendMessage(draft)
                    // The draft is kept when the phone-number block refuses it.
                    if (viewModel.phoneError.value == null) draft = ""
                },
                enabled = draft.isNotBlank()
            ) {
                Icon(Icons.AutoMirrored.Filled.Send, contentDescription = "Envoyer")
            }
        }
    }
}

@Composable
private fun MessageBubble(message: MessageDto) {
    Box(Modifier.fillMaxWidth(), contentAlignment = if (message.isMine) Alignment.CenterEnd else Alignment.CenterStart) {
        Surface(
            shape = RoundedCornerShape(16.dp),
            color = if (message.isMine) MaterialTheme.colorScheme.primaryContainer else MaterialTheme.colorScheme.surfaceVariant,
            modifier = Modifier.widthIn(max = 300.dp)
        ) {
            Text(message.body, Modifier.padding(horizontal = 12.dp, vertical = 8.dp), style = MaterialTheme.typography.bodyMedium)
        }
    }
}
