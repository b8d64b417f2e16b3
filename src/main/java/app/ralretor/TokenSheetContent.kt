/*
 * Draws the body of a token-spend sheet and sends the user's choice back through onResult. The
 * title and the body run the same checks in the same order. No balance yet shows a spinner, an
 * open purchase shows its settlement card, enough tokens shows a confirm step, and otherwise a
 * plan list offers more tokens. Shop data comes from shopState and purchase actions go to the
 * CaptureViewModel. settlementPending is a flag the caller owns: choosing a plan sets it, and the
 * pending-pack banner reads it to pick its wording.
 */
package app.ralretor

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.data.model.PendingSubscriptionDto
import app.data.model.PlanDto
import app.subscription.CaptureUiState
import app.subscription.CaptureViewModel
import app.subscription.PendingSubscriptionCard
import app.ui.BannerStyle
import app.ui.ButtonSize
import app.ui.ButtonStyle
import app.ui.components.MtBanner
import app.ui.components.MtButton
import app.ui.components.MtCard
import app.ui.components.MtLoading

/** Cheapest plan whose tokens cover the shortfall. */
private fun cheapestCoveringPlan(plans: List<PlanDto>, missingTokens: Int): PlanDto? =
    plans.filter { it.maxActiveMatches.toInt() >= missingTokens }.minByOrNull { it.priceXof }

/**
 * Branch order sets priority: an open pending pack replaces the confirm step even when canAfford
 * is true, and a null balance hides everything else.
 */
@Composable
internal fun TokenSheetContent(
    tokenBalance: Int?,
    request: TokenSpendRequest,
    pendingPack: PendingSubscriptionDto?,
    canAfford: Boolean,
    repository: CaptureViewModel,
    missingTokens: Int,
    settlementPending: MutableState<Boolean>,
    shopState: State<CaptureUiState>,
    onResult: (Boolean) -> Unit,
) {
    // The navigation bar inset keeps the bottom buttons clear of the system bar.
    Column(
        verticalArrangement = Arrangement.spacedBy(12.dp),
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp).navigationBarsPadding(),
    ) {
        Text(
            text = when {
                // While the balance loads, the request's own title is shown.
                tokenBalance == null -> request.title
                pendingPack != null -> "Régler votre pack"
                canAfford -> "Confirmer la dépense"
                else -> "Vos tokens ne suffisent pas"
            },
            style = MaterialTheme.typography.titleMedium,
            color = MaterialTheme.colorScheme.onSurface,
        )

        when {
            tokenBalance == null -> {
                MtLoading(modifier = Modifier.fillMaxWidth().padding(vertical = 32.dp))
            }
            pendingPack != null -> {
                // A purchase already awaits settlement: it is shown instead of the plans.
                MtBanner(
                    title = "Un règlement est en cours",
                    message = if (settlementPending.value) {
                        "Réglez ce pack pour recevoir vos tokens : notre équipe les crédite dès la vérification de votre reçu."
                    } else {
                        "Vous avez déjà un règlement ouvert. Réglez-le ou annulez-le pour acheter un autre pack."
                    },
                    tone = BannerStyle.WARNING,
                )
                // Agency phone and name become empty strings when mine is null.
                PendingSubscriptionCard(
                    pendingPack,
                    shopState.value.mine?.agencyPhone.orEmpty(),
                    shopState.value.mine?.agencyName.orEmpty(),
                    shopState.value,
                    repository,
                )
            }
            canAfford -> {
                // tokenBalance cannot be null here because the first branch already handled null.
                MtCard { SpendConfirmationCardContent(request, tokenBalance) }
                Row(
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    // Both this button and Plus tard below report false; only Valider reports
                    // true, which leaves the actual spend to the caller.
                    MtButton(
                        "Annuler",
                        onClick = { onResult(false) },
                        style = ButtonStyle.GHOST,
                        size = ButtonSize.SM,
                    )
                    MtButton(
                        "Valider",
                        onClick = { onResult(true) },
                        size = ButtonSize.SM,
                    )
                }
            }
            else -> {
                MtCard { TokenCostCardContent(request = request, tokenBalance = tokenBalance, missingTokens = missingTokens) }

                // The banner appears only while the shop state carries a subscribe error message.
                shopState.value.subscribeError?.let {
                    MtBanner(title = "Achat impossible", message = it, tone = BannerStyle.ERROR)
                }
                Text(
                    text = "Choisissez une formule — le règlement se fait ici même :",
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurface,
                )
                // The cheapest plan that covers the shortfall is highlighted.
                val cheapestFallback = cheapestCoveringPlan(shopState.value.plans, missingTokens)
                // Example: plans with maxActiveMatches 3 at 1000 and 10 at 2500, with a shortfall
                // of 5. Only the second plan qualifies, so only it is marked closest. If no plan
                // covers the shortfall, none is marked, and on equal prices the first listed wins.
                // The flag is set before quoteAndPay so that the pending-pack banner then uses its
                // settle-this-pack wording.
                shopState.value.plans.forEach { plan ->
                    OneTapSubscriptionPlanCard(
                        plan = plan,
                        closest = cheapestFallback?.id == plan.id,
                        purchasing = shopState.value.subscribingPlanId == plan.id,
                        onChoose = {
                            settlementPending.value = true
                            repository.quoteAndPay(plan.id)
                        },
                    )
                }
                Row(
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    // Refresh goes through the view model, but the balance arrives through the
                    // tokenBalance parameter. The caller must pass the updated value for the sheet
                    // to change branch.
                    RefreshBalanceButton(
                        onRefresh = { repository.refresh() },
                        compact = false,
                    )
                    MtButton(
                        "Plus tard",
                        onClick = { onResult(false) },
                        style = ButtonStyle.GHOST,
                        size = ButtonSize.SM,
                    )
                }
            }
        }
    }
}
