package app.subscription

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import app.data.model.PendingSubscriptionDto
import app.data.model.PlanDto
import app.theme.LocalAppColors
import app.ui.Banner
import app.ui.BannerStyle
import app.ui.ButtonSize
import app.ui.ButtonStyle
import app.ui.CodeFontFamily
import app.ui.StatusBadge
import app.ui.components.MtCard
import app.util.ActionButton

/**
 * A pack waiting for its payment: the reference to quote, the mobile-money instructions, the
 * screenshot proof (pick, upload, optional transaction reference and payer number, send) and the
 * cancel with its confirmation. [phone] and [agency] are the agency's number and name.
 */
@Composable
fun PendingSubscriptionCard(
    pending: PendingSubscriptionDto,
    phone: String,
    agency: String,
    state: UiState,
    viewModel: CaptureViewModel,
) {
    val id = pending.subscription.id
    val colors = LocalAppColors.current
    val providerRef = remember(id) { mutableStateOf("") }
    val payerPhone = remember(id) { mutableStateOf("") }
    val confirmCancel = remember(id) { mutableStateOf(false) }
    val pickCapture = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) {
        CaptureCallback(viewModel, id, 0).invoke(it)
    }
    MtCard {
        Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(
                    pending.plan.nameFr,
                    Modifier.weight(1f),
                    style = MaterialTheme.typography.titleMedium,
                    color = MaterialTheme.colorScheme.onSurface,
                )
                StatusBadge("En attente de paiement", BannerStyle.WARNING)
            }
            pending.subscription.shortRef?.let { PaymentReference(it) }
            PaymentInstructions(agency, phone, pending.plan)

            state.proofErrorFor[id]?.let { Banner(null, message = it, style = BannerStyle.ERROR) }
            when {
                id in state.doneFor -> Banner(
                    "Preuve envoyée",
                    message = "Notre équipe vérifie votre reçu et crédite vos tokens dès sa validation.",
                    style = BannerStyle.SUCCESS,
                )
                state.screenshotIdFor[id] == null -> {
                    val progress = state.proofUploadProgressFor[id]
                    ActionButton(
                        if (progress != null) "Envoi de la capture… ${(progress.coerceIn(0f, 1f) * 100).toInt()} %" else "Joindre la capture du paiement",
                        { pickCapture.launch("image/*") },
                        fillWidth = true,
                        style = ButtonStyle.OUTLINE,
                        loading = id in state.uploadingProofFor,
                    )
                }
                else -> {
                    Text("Capture jointe.", color = colors.success, style = MaterialTheme.typography.bodySmall)
                    OutlinedTextField(
                        providerRef.value, { providerRef.value = it }, Modifier.fillMaxWidth(),
                        label = { Text("Référence de la transaction (facultatif)") }, singleLine = true,
                    )
                    OutlinedTextField(
                        payerPhone.value, { payerPhone.value = it }, Modifier.fillMaxWidth(),
                        label = { Text("Numéro utilisé pour payer (facultatif)") }, singleLine = true,
                    )
                    ActionButton(
                        "Envoyer la preuve",
                        { sendProof(viewModel, id, providerRef.value, payerPhone.value) },
                        fillWidth = true,
                        loading = id in state.submittingFor,
                    )
                }
            }
            ActionButton(
                "Annuler ce pack",
                { confirmCancel.value = true },
                style = ButtonStyle.GHOST,
                size = ButtonSize.SM,
                loading = id in state.cancellingFor,
            )
        }
    }
    if (confirmCancel.value) {
        AlertDialog(
            onDismissRequest = { confirmCancel.value = false },
            title = { Text("Annuler ce pack ?") },
            text = { Text("Le pack en attente sera retiré. Vous pourrez en choisir un autre.") },
            confirmButton = {
                // The dialog closes first, then the pack is cancelled.
                TextButton({
                    confirmCancel.value = false
                    cancelPendingPack(viewModel, id)
                }) { Text("Annuler le pack") }
            },
            dismissButton = { TextButton({ confirmCancel.value = false }) { Text("Garder") } },
        )
    }
}

/**
 * The reference to quote with the payment, on a tinted chip, and its copy button (the compiler
 * merged it into ReferenceLambda as case 0).
 */
@Composable
fun PaymentReference(reference: String) {
    Text("Votre référence :", color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.bodyMedium)
    // The clip is applied before the background, so the tinted fill stays inside the clipped shape.
    Text(
        reference,
        Modifier.clip(MaterialTheme.shapes.small).background(MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.5f))
            .padding(horizontal = 10.dp, vertical = 4.dp),
        color = MaterialTheme.colorScheme.primary,
        style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold, fontFamily = CodeFontFamily),
    )
    // The copy button gets the same text that is shown.
    CopyTextButton(reference, "Copier la référence")
}

/**
 * The mobile-money instructions: the amount and the number to send it to, the payee when named,
 * and the number's copy button (the compiler merged it into ComposeContentLambda as case 0).
 */
@Composable
fun PaymentInstructions(payeeName: String, phone: String, plan: PlanDto) {
    // Price and phone number are bolded inside one sentence.
    Text(
        buildAnnotatedString {
            append("Envoyez ")
            withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                append(Formats.number.format(plan.priceXof) + " FCFA")
            }
            append(" par mobile money au ")
            withStyle(SpanStyle(fontWeight = FontWeight.Bold)) { append(phone) }
        },
        color = MaterialTheme.colorScheme.onSurface,
        style = MaterialTheme.typography.bodyMedium,
    )
    // A blank payee name, whether empty or whitespace only, hides the beneficiary line.
    if (!payeeName.isBlank()) {
        Text("Bénéficiaire : " + payeeName, color = LocalAppColors.current.textMuted, style = MaterialTheme.typography.bodySmall)
    }
    CopyTextButton(phone, "Copier le numéro")
}

/** Copies [text] and reads "Copié" for two seconds. */
@Composable
private fun CopyTextButton(text: String, label: String) {
    val context = LocalContext.current
    val copied = remember { mutableStateOf(false) }
    LaunchedEffect(copied.value) { CopiedFlagResetCoroutine(copied) }
    ActionButton(
        if (copied.value) "Copié" else label,
        ClipboardCopyAction(context, text, copied, 0),
        style = ButtonStyle.OUTLINE,
        size = ButtonSize.SM,
    )
}
