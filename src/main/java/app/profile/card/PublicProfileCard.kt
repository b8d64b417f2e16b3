package app.profile.card

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.data.model.PublicProfileDto
import app.profile.DeckCard

/** A member's public card (UiContentLambda's name for the discover deck's card): bookmarked when [bookmarked]. */
@Composable
fun PublicProfileCard(profile: PublicProfileDto, bookmarked: Boolean, onClick: () -> Unit, modifier: Modifier) =
    DeckCard(profile, bookmarked, modifier, onClick)
