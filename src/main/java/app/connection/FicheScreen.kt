package app.connection

import app.ui.PasswordIcons
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.browse.ClearAfterDelay
import app.browse.DeclinedState
import app.browse.IdleState
import app.browse.NoneState
import app.browse.rememberConnectRequest
import app.chat.reportSubmitAction
import app.chat.ui.ReasonDialog
import app.connection2.MatchRequestRepository
import app.convex.submitReportMutation
import app.browse.MatchActiveState
import app.browse.PendingReceivedState
import app.browse.PendingSentState
import app.data.model.PublicProfileDto
import app.support.IxnoroUtils.VerifiedBadge
import app.theme.LocalAppColors
import app.ui.LoadingIndicator
import app.ui.components.AppCard
import app.ui.components.residenceCountryText
import app.ui.profile.ErrorState
import app.util.AppButton

/**
 * A member's fiche (M3; written from its caller in the graph and FicheViewModel's state, no body of
 * it is in the tree): the fiche's public rows, the request between the viewer and this member with
 * its action (ask for a connection as the deck's card does, accept a received one, cancel a sent
 * one, open the discussion of an active match), and the report. [onDone] leaves the screen once a
 * report is sent; [onOpenDiscussion] gets the thread id of the match, also when an accept opens it
 * (once: Back from that discussion comes back here); the request's sheet leads to my fiche
 * ([onOpenMyFiche]) and to the tokens ([onBuyTokens]).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FicheScreen(
    viewModel: FicheViewModel,
    onBack: () -> Unit,
    onDone: () -> Unit,
    onOpenDiscussion: (String) -> Unit,
    onOpenMyFiche: () -> Unit,
    onBuyTokens: () -> Unit,
) {
    val state by viewModel.uiState.collectAsState()
    val action = state.action
    LaunchedEffect(action.acceptedThreadId) {
        val threadId = action.acceptedThreadId ?: return@LaunchedEffect
        onOpenDiscussion(threadId)
        viewModel.onDiscussionOpened()
    }
    val notice = remember { mutableStateOf<String?>(null) }
    LaunchedEffect(notice.value) { ClearAfterDelay(notice)(this) }
    val (connect, onConnect) = rememberConnectRequest(
        state.fiche, state.photoStateFull, state.matchRequestsCostTokens,
        { id, latitude, longitude, accuracy -> viewModel.sendMatchRequest("", latitude, longitude, accuracy) },
        { requestId -> MatchRequestRepository(viewModel.profileRepository.convexClient).completeRequest(requestId) },
        "Fermer", {}, onOpenDiscussion, onOpenMyFiche, onBuyTokens, notice,
    )
    var reporting by remember { mutableStateOf(false) }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(state.fiche?.publicAlias?.ifBlank { null } ?: "Fiche") },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(PasswordIcons.arrowBackIcon(), contentDescription = "Retour") }
                },
            )
        },
    ) { padding ->
        val fiche = state.fiche
        when {
            !state.loaded && state.errorMessage == null -> LoadingIndicator(Modifier.padding(padding).fillMaxSize())
            fiche == null -> Column(Modifier.padding(padding)) { ErrorState(state.errorMessage ?: "Cette fiche n'est plus disponible.") }
            else -> Column(
                Modifier.padding(padding).fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                FicheCard(fiche)
                RequestActions(state, viewModel, onOpenDiscussion)
                if (state.matchState is IdleState || state.matchState is NoneState) {
                    AppButton("Demander une mise en relation", onConnect, Modifier.fillMaxWidth(), loading = connect.isLoading.value)
                }
                notice.value?.let { Text(it, color = LocalAppColors.current.danger, style = MaterialTheme.typography.bodySmall) }
                TextButton(onClick = { reporting = true }) { Text("Signaler ce profil") }
            }
        }
    }
    if (reporting) {
        ReportDialog(viewModel, { reporting = false }, {
            reporting = false
            onDone()
        })
    }
    // A failed action shows its title and message until dismissed.
    if (action.errorMessage != null) {
        AlertDialog(
            onDismissRequest = { viewModel.clearActionError() },
            confirmButton = { TextButton(onClick = { viewModel.clearActionError() }) { Text("OK") } },
            title = { Text(action.errorTitle ?: "Erreur") },
            text = { Text(action.errorMessage) },
        )
    }
}

@Composable
private fun FicheCard(fiche: PublicProfileDto) {
    AppCard {
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            Text(
                if (fiche.isAnonymous || fiche.publicAlias.isBlank()) "Anonyme" else fiche.publicAlias,
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.SemiBold),
            )
            if (fiche.verifiedBadge) VerifiedBadge(compact = true)
        }
        // Age, city and country under the name; then the first commit's card sections: the
        // reduced preview of a limited fiche, else the grouped sections.
        val summary = listOfNotNull(
            fiche.ageYears?.toInt()?.takeIf { it > 0 }?.let { "$it ans" },
            residenceCountryText(fiche.residenceCountryLabel, fiche.residenceCity, fiche.residenceCountryEmoji).ifBlank { null },
        ).joinToString(" \u00B7 ")
        if (summary.isNotBlank()) Text(summary, color = LocalAppColors.current.textMuted, style = MaterialTheme.typography.bodySmall)
        ProfileCardContent(fiche, if (fiche.limited) 0 else 1)(this)
        if (!fiche.limited) (fiche.seekingText ?: fiche.seekingTeaser)?.takeIf { it.isNotBlank() }?.let { SectionLabel("Profil recherch\u00e9", it) }
    }
}

/** The action the request between the viewer and this member allows. */
@Composable
private fun RequestActions(state: FicheUiState, viewModel: FicheViewModel, onOpenDiscussion: (String) -> Unit) {
    val busy = state.action.busy
    when (val match = state.matchState) {
        is PendingReceivedState -> if (!match.expired) {
            Text("Ce membre vous a adress\u00e9 une demande de mise en relation.", style = MaterialTheme.typography.bodyMedium)
            Button(onClick = { viewModel.accept(match.requestId) }, enabled = !busy, modifier = Modifier.fillMaxWidth()) {
                Text("Accepter la demande")
            }
        }
        is PendingSentState -> if (!match.expired) {
            Text("Votre demande est en attente de r\u00e9ponse.", style = MaterialTheme.typography.bodyMedium)
            OutlinedButton(onClick = { viewModel.cancel(match.requestId) }, enabled = !busy, modifier = Modifier.fillMaxWidth()) {
                Text("Annuler la demande")
            }
        }
        is MatchActiveState -> Button(onClick = { onOpenDiscussion(match.threadId) }, modifier = Modifier.fillMaxWidth()) {
            Text("Ouvrir la discussion")
        }
        is DeclinedState -> Text("Ce membre a d\u00e9clin\u00e9 votre demande.", color = LocalAppColors.current.textMuted, style = MaterialTheme.typography.bodyMedium)
        else -> Unit
    }
}

/**
 * The profile's report: the first commit's check and send ([reportSubmitAction]) through the
 * reports mutation, with the fiche as its target; [onSent] once it is sent.
 */
@Composable
private fun ReportDialog(viewModel: FicheViewModel, onDismiss: () -> Unit, onSent: () -> Unit) =
    ReasonDialog("Signaler ce profil", "Motif", "Envoyer", Modifier, onDismiss, onSent) { scope, sending, reason, error, sent ->
        reportSubmitAction(scope, sending, reason, error, { details ->
            submitReportMutation(viewModel.profileRepository.convexClient, "MATRIMONIAL_PROFILE", viewModel.ficheId, "OTHER", details)
        }, sent)
    }
