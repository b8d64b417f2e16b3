package app.subscription

import androidx.compose.runtime.Composable
import app.emoji.TipsScreen
import app.tips.TipDismissViewModel
import premium.features.PremiumFeature

/*
 * The rest of TokenProfileContent.kt, moved out as it was: the premium tips content. TipsScreen,
 * TipDismissViewModel and PremiumFeature exist nowhere in the tree, and nothing calls it.
 */

@Composable
internal fun TipsPremiumContent(viewModel: TipDismissViewModel) {
    TipsScreen(viewModel = viewModel, feature = PremiumFeature.PROFILE)
}
