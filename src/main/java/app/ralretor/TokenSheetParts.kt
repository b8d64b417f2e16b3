package app.ralretor

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.data.model.PlanDto
import app.theme.JTheme
import app.ui.ButtonSize
import app.ui.ButtonStyle
import app.ui.components.MtButton
import app.navigation.TokenPackCard
import androidx.compose.ui.unit.dp

/** The spend about to be made: what it costs against the balance, and its note if any. */
@Composable
internal fun SpendConfirmationCardContent(request: TokenSpendRequest, tokenBalance: Int) {
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        TokenCostCardContent(request = request, tokenBalance = tokenBalance, missingTokens = 0)
        request.note?.let {
            Text(it, style = MaterialTheme.typography.bodySmall, color = JTheme.colors.textSecondary)
        }
    }
}

/**
 * A plan offered in the token sheet, as the first commit's pack card ([TokenPackCard]); one tap
 * buys it. The [closest] plan (the cheapest that covers the shortfall) says it is enough;
 * [purchasing] spins its button.
 */
@Composable
internal fun OneTapSubscriptionPlanCard(plan: PlanDto, closest: Boolean, purchasing: Boolean, onChoose: () -> Unit) {
    TokenPackCard(onBuy = onChoose, purchasing = purchasing, plan = plan, showsEnoughHint = closest)
}

/** Reads the token balance again. */
@Composable
internal fun RefreshBalanceButton(onRefresh: () -> Unit, compact: Boolean) {
    MtButton(
        if (compact) "Actualiser" else "Actualiser mon solde",
        onClick = onRefresh,
        modifier = Modifier,
        style = ButtonStyle.OUTLINE,
        size = ButtonSize.SM,
    )
}
