package app.subscription

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.data.model.PlanDto
import app.util.ProductCard

/**
 * Rendu d'une ligne de plan : carte produit à sélection unique. [addMode] choisit le libellé de
 * l'action ("Ajouter ce pack" ou "Souscrire").
 */
class PackRowContent(
    val items: List<PlanDto>,
    val addMode: Boolean,
    val viewModel: CaptureViewModel,
    val uiState: State<UiState>,
) {
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
        index: Int,
    ) {
        // index must be within items; uiState.value is read during composition, so the card
        // recomposes whenever the selection changes.
        val plan = items[index]
        ProductCard(
            plan = plan,
            actionLabel = if (addMode) "Ajouter ce pack" else "Souscrire",
            selected = uiState.value.subscribingPlanId == plan.id,
            selectable = uiState.value.subscribingPlanId == null,
            onSelect = { viewModel.selectPlan(plan.id) },
        )
    }
}
