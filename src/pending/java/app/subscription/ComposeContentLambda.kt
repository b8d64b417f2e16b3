/*
 * Several unrelated Compose content bodies share one class and are told apart by an integer
 * selector fixed at construction, with f1..f3 cast back to the types each branch needs. Selector 0
 * shows payment instructions for a plan, 1 explains what tokens are for and how to get them, and 2
 * shows a cancel button for a credit request. Any other value shows a full-window document
 * overlay. That overlay reads a MutableState of PdfState, so replacing the state's value
 * recomposes it through loading, rendered pages, an image or a failure message. Callers must pair
 * each selector with the matching captured values.
 */
package app.subscription

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import app.request.ui.CancelRequestButton
import app.request.ui.CreditRequestsState
import app.data.model.CreditRequestDto
import app.data.model.PlanDto
import app.pdf.PdfImage
import app.pdf.PdfPages
import app.pdf.PdfState
import app.tokens.TokenSubscribeActions
import app.ui.buttons.ActionButton
import app.ui.buttons.DialogWindowSetup
import app.ui.clipboard.CopyNumberButton
import app.ui.ButtonSize
import app.ui.ButtonStyle
import app.ui.theme.AppTheme

// One composable content body per [selector]; f1..f3 hold the values it captured.
class ComposeContentLambda(
    val f1: Any?,
    val f2: Any?,
    val f3: Any?,
    val selector: Int,
) : @Composable () -> Unit {

    /**
     * Compose calls this as an ordinary composable lambda, and the same branch runs on every
     * recomposition because selector never changes. Any selector other than 0, 1 or 2, including a
     * negative one, falls to the document overlay.
     */
    @Composable
    override fun invoke() {
        // Each selector is a separate screen fragment, and f1..f3 must hold the types its branch
        // casts to, or the cast throws at composition.
        when (selector) {
            // PaymentInstructions (PendingSubscriptionCard.kt) is this case's body.
            0 -> PaymentInstructions(f1 as String, f2 as String, f3 as PlanDto)

            // This branch explains what tokens are for, lists three fixed ways to get more, and
            // ends with a row of actions.
            1 -> {
                // Only the List type is checked at runtime; the String element type is erased, so
                // this cast succeeds for a list of any elements.
                val bullets = f1 as List<String>
                // A null onExplorer hides the "Voir les formules" button, and the subscribe
                // actions then stand alone in the row.
                val onExplorer = f2 as (() -> Unit)?
                val onSubscribe = f3 as (String) -> Unit

                // The three blocks sit 10dp apart, while lines inside a block are packed 2dp
                // apart.
                Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
                        // The first block starts with a plain-weight heading in the subtle colour,
                        // which marks it as secondary to the "Pour en obtenir" block.
                        Text(
                            "Vos tokens vous servent à :",
                            color = AppTheme.colors.subtle,
                            style = MaterialTheme.typography.bodyMedium,
                        )
                        // One line per bullet is drawn in list order, each prefixed with "• ". An
                        // empty list leaves only the heading.
                        bullets.forEach {
                            Text(
                                "• $it",
                                color = AppTheme.colors.subtle,
                                style = MaterialTheme.typography.bodySmall,
                            )
                        }
                    }
                    // This block is fixed text, identical for every caller, and only its heading
                    // uses onSurface in SemiBold.
                    Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
                        Text(
                            "Pour en obtenir :",
                            color = MaterialTheme.colorScheme.onSurface,
                            style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.SemiBold),
                        )
                        // The "M-XXXXXX" reference is literal wording shown to the user; nothing
                        // is substituted into it here.
                        Text(
                            "• choisissez une formule et réglez-la par mobile money — la référence « M-XXXXXX » vous est donnée à la souscription ;",
                            color = AppTheme.colors.subtle,
                            style = MaterialTheme.typography.bodySmall,
                        )
                        Text(
                            "• parrainez un proche : son inscription vous rapporte des tokens ;",
                            color = AppTheme.colors.subtle,
                            style = MaterialTheme.typography.bodySmall,
                        )
                        Text(
                            "• demandez-en à une personne avec qui vous discutez déjà, depuis sa conversation.",
                            color = AppTheme.colors.subtle,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                    // The row centres its buttons vertically, so the small explorer button lines
                    // up with the subscribe actions.
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        if (onExplorer != null) {
                            // The button is built in the small size and calls onExplorer directly
                            // when tapped.
                            ActionButton(
                                label = "Voir les formules",
                                onClick = onExplorer,
                                size = ButtonSize.SM,
                            )
                        }
                        // The subscribe actions are placed whether or not onExplorer is present,
                        // and onSubscribe is handed over unchanged.
                        TokenSubscribeActions(onSubscribe, Modifier, false)
                    }
                }
            }

            // CancelRequestButton (app/request/ui/RequestListContent.kt) is this case's body.
            2 -> CancelRequestButton(f1 as (CreditRequestDto) -> Unit, f2 as CreditRequestDto, f3 as CreditRequestsState)

            else -> {
                // This text is passed only to PdfPages. The image and failure states do not use
                // it.
                val contentDescription = f1 as String
                // The overlay has no dismissal of its own; it closes only when the close button
                // calls onClose.
                val onClose = f2 as () -> Unit
                // Reading this state's value during composition subscribes the overlay, so a
                // change such as Loading to Rendered redraws it without any other trigger.
                val contentState = f3 as MutableState<PdfState>

                // The window setup runs first on each composition of this branch, before the
                // backdrop and content are laid out.
                DialogWindowSetup()
                // A half-transparent black backdrop fills the window, with the content centered on
                // it.
                Box(
                    Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.5f), RectangleShape),
                    contentAlignment = Alignment.Center,
                ) {
                    // Binding the value to content lets each case use its own subtype's fields
                    // through a smart cast: the loading progress, the rendered pages or the image
                    // bytes.
                    when (val content = contentState.value) {
                        is PdfState.Loading -> Column(
                            verticalArrangement = Arrangement.spacedBy(10.dp),
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            // Progress is read once into a local, so the spinner and the
                            // percentage text both use the same value in a given composition.
                            val progress = content.progress
                            // A known progress value shows a determinate spinner and a percentage,
                            // while a null value shows an indeterminate spinner and plain text.
                            if (progress != null) {
                                // The progress lambda is remembered per value, so it is rebuilt
                                // only when progress changes.
                                CircularProgressIndicator(
                                    progress = remember(progress) { { progress } },
                                    color = Color.White,
                                    trackColor = Color.White.copy(alpha = 0.25f),
                                )
                            } else {
                                // With no progress known, the spinner turns indefinitely and keeps
                                // its default track.
                                CircularProgressIndicator(color = Color.White)
                            }
                            // The percentage is clamped, then truncated: 0.456 becomes 45 %, and
                            // an out-of-range 1.3 becomes 100 %.
                            Text(
                                if (progress != null) {
                                    "Chargement du document… ${(progress.coerceIn(0f, 1f) * 100).toInt()} %"
                                } else {
                                    "Chargement du document…"
                                },
                                color = Color.White.copy(alpha = 0.9f),
                                style = MaterialTheme.typography.labelMedium,
                            )
                        }
                        is PdfState.Rendered -> PdfPages(content.pages, contentDescription)
                        is PdfState.Image -> PdfImage(content.bytes)
                        is PdfState.Failed -> Text(
                            "Impossible d'afficher le document.",
                            Modifier.padding(horizontal = 32.dp),
                            color = Color.White.copy(alpha = 0.9f),
                            style = MaterialTheme.typography.bodyMedium,
                        )
                    }
                    // The close button is declared after the content, so the Box draws it on top
                    // of pages or images. statusBarsPadding keeps it below the status bar.
                    IconButton(
                        onClick = onClose,
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .statusBarsPadding()
                            .padding(4.dp)
                            .clip(CircleShape)
                            .background(Color.Black.copy(alpha = 0.45f), RectangleShape),
                    ) {
                        Icon(Icons.Default.Close, contentDescription = null)
                    }
                }
            }
        }
    }
}
