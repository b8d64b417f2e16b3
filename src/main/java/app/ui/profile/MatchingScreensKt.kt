/*
 * Gathers the Compose pieces of several app screens: a referral share button, password-recovery
 * forms, a favourites list, a search-criteria editor and the pure geometry behind a photo crop
 * frame. Screen state comes from view models as Compose State, and user edits go back as
 * callbacks, often as copy lambdas that the view model applies to its current form. The crop
 * helpers build on each other. computeFitScale turns the rotated bitmap and zoom into a
 * frame-per-bitmap scale, clampOffset uses that scale to bound the pan, and computeFitOffset
 * converts the frame into a rectangle in unrotated bitmap pixels. The recovery and criteria forms
 * disable or hide controls from flags in state, such as submitting, loaded and cooldown.
 */
@file:JvmName("MatchingScreensKt")

package app.ui.profile

import app.criteria.RetourPreviews
import app.ui.PasswordIcons
import android.content.Context
import android.content.Intent
import app.fiche.CropRect
import app.fiche.CropTransform
import kotlin.math.roundToInt
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.HorizontalDivider
import androidx.compose.ui.text.style.TextOverflow
import app.data.model.PublicProfileDto
import app.deck.DeckUiState
import app.deck.DeckViewModel
import app.support.IxnoroUtils.VerifiedBadge
import app.ui.components.AppCard
import app.ui.components.EmptyState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.theme.LocalAppColors
import app.util3.AppUtils.Companion.FormTextField as AppTextField
import kotlinx.coroutines.launch
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.text.input.ImeAction
import app.util.AppButton
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.material3.Checkbox
import app.ui.Banner as AppBanner
import app.ui.BannerStyle
import app.ui.ButtonSize
import app.ui.ButtonVariant
import app.screens.AuthShellContent
import app.screens.ProfileListContent
import app.screens.PolygamyArrangementChips as HouseholdArrangementChips
import app.ui.components.MultiChoiceChips
import app.ui.components.ageBandLabel
import app.ui.components.educationLabel
import app.ui.components.employmentLabel
import app.ui.components.maritalStatusLabel
import app.deck.PageListLambda
import app.ui.components.livingStandardLabel
import app.criteria.SearchPreferencesViewModel
import app.criteria.StatusPrefForm
import app.criteria.DigitsToRangeFunction
import app.criteria.FlowRowOptions
import app.data.model.AgeBand
import app.data.model.CatalogItemDto
import app.data.model.EducationLevel
import app.data.model.EmploymentStatus
import app.data.model.Gender
import app.data.model.LivingStandard
import app.data.model.PolygamyArrangement

/**
 * Opens the system share sheet with a plain-text invitation that carries the referral code. The
 * code is appended as is to the link's query string, and the same text also fills the subject
 * extra.
 */
fun shareReferralLink(context: Context, code: String) {
    val link = "https://alyana.example/application?parrain=" + code
    val text = "As-salamou alaykoum ! Je te fais découvrir Alyana, la plateforme de rencontres sérieuses et halal aux profils vérifiés, pour construire un mariage dans le respect. Inscris-toi avec mon lien : $link"
    val send = Intent(Intent.ACTION_SEND).apply {
        type = "text/plain"
        putExtra(Intent.EXTRA_SUBJECT, "Rejoignez-moi sur Alyana")
        putExtra(Intent.EXTRA_TEXT, text)
    }
    // Any exception from building the chooser or starting it is caught and dropped. A failed share
    // therefore leaves the screen as it was and shows no error.
    runCatching {
        val openChooser = Intent.createChooser(send, "Partager avec mes proches")
        // FLAG_ACTIVITY_NEW_TASK lets the chooser start even when context is not an Activity, such
        // as an application context. Android requires this flag for that case.
        openChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(openChooser)
    }
}

/**
 * Returns a new set with item's membership flipped, and the receiver stays unchanged. Example: {A,
 * B}.toggleSetItem(B) gives {A}, and {A, B}.toggleSetItem(C) gives {A, B, C}. The criteria chips
 * rely on this, so tapping a chip twice restores the original selection.
 */
fun <T> Set<T>.toggleSetItem(item: T): Set<T> =
    if (item in this) this - item else this + item

/**
 * Turns text into a nullable Int kept within min..max (DigitsToRangeFunction: the digits, at most
 * four of them); text with no digit gives null, which means "no preference". Example: with max 20,
 * typing 25 stores 20.
 */
@Composable
fun NumberInputField(
    label: String,
    value: Int?,
    min: Int,
    max: Int,
    suffix: String,
    onValueChange: (Int?) -> Unit,
) {
    // A null value shows as an empty field, so clearing the text and "no preference" map onto each
    // other.
    AppTextField(
        label = label,
        value = value?.toString().orEmpty(),
        onValueChange = DigitsToRangeFunction(onValueChange, min, max, 0),
        helper = suffix,
        keyboardType = KeyboardType.Number,
    )
}

/**
 * A tappable "share and earn" row that gets a referral code on first use and then opens the share
 * sheet. The code is fetched lazily through ensureReferralCode, kept for as long as the card stays
 * in composition, and reused on later taps without another call. While the fetch runs, a small
 * spinner replaces the leading symbol, the label changes, the hint is hidden and the row ignores
 * taps.
 */
@Composable
fun ReferralCard(
    ensureReferralCode: suspend () -> String?,
    modifier: Modifier = Modifier,
    showHint: Boolean = true,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // True only while ensureReferralCode is running. It disables the row, so a second tap cannot
    // start a parallel fetch.
    var preparing by remember { mutableStateOf(false) }
    // Holds the first non-null code returned. It lives in remember, so it is lost when the card
    // leaves composition and the next tap fetches again.
    var referralCode by remember { mutableStateOf<String?>(null) }
    val primary = MaterialTheme.colorScheme.primary
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(2.dp)) {
        Row(
            modifier = Modifier
                .clip(CircleShape)
                .clickable(enabled = !preparing) {
                    // The state is copied into a local val so the null check smart-casts. The
                    // cached path shares at once, with no coroutine.
                    val cached = referralCode
                    if (cached != null) {
                        shareReferralLink(context, cached)
                    } else {
                        // The coroutine belongs to this composition's scope, so it is cancelled if
                        // the card leaves the screen mid-fetch.
                        scope.launch {
                            preparing = true
                            // The finally block resets preparing even when the fetch throws or is
                            // cancelled, so the row cannot stay stuck in its loading look.
                            val code = try {
                                ensureReferralCode()
                            } finally {
                                preparing = false
                            }
                            // A null result shares nothing and caches nothing, so the next tap
                            // tries again.
                            if (code != null) {
                                referralCode = code
                                shareReferralLink(context, code)
                            }
                        }
                    }
                }
                .heightIn(min = 32.dp)
                .padding(horizontal = 8.dp, vertical = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (preparing) {
                CircularProgressIndicator(
                    modifier = Modifier.size(13.dp),
                    color = primary,
                    strokeWidth = 2.dp,
                )
            } else {
                Text("\ud83c\udf81", style = MaterialTheme.typography.labelLarge)
            }
            Text(
                if (preparing) "Préparation du lien…" else "Partagez, gagnez 2 tokens",
                color = primary,
                style = MaterialTheme.typography.labelLarge.copy(fontWeight = FontWeight.SemiBold),
            )
        }
        // The hint line is hidden during preparation, so the column shrinks to the single row.
        if (showHint && !preparing) {
            Text(
                "2 tokens quand votre filleul rejoint",
                modifier = Modifier.padding(horizontal = 8.dp),
                color = LocalAppColors.current.textMuted,
                style = MaterialTheme.typography.labelSmall,
            )
        }
    }
}

/**
 * Returns the image height after quarterTurns rotations. An even count keeps h, and an odd count
 * swaps in w. Example: 4000x3000 gives 3000 at 0 turns and 4000 at 1 turn. For -1 turns, -1 % 2 is
 * -1, not 0, so negative odd counts also take the swapped branch.
 */
fun pickDimensionByParity(w: Int, h: Int, quarterTurns: Int): Int =
    if (quarterTurns % 2 == 0) h else w

/**
 * Returns the image width after rotation, the counterpart of pickDimensionByParity. Example:
 * 4000x3000 gives 4000 at 0 or 2 turns and 3000 at 1 or 3 turns.
 */
fun pickDimensionByOppositeParity(w: Int, h: Int, quarterTurns: Int): Int =
    if (quarterTurns % 2 == 0) w else h

/**
 * Shows the auth shell under a back header and sends the user to sign-in once a password reset
 * succeeds.
 */
@Composable
fun AccountEntryScreen(
    viewModel: AuthViewModel,
    onNavigateToConnexion: () -> Unit,
) {
    val state by viewModel.uiState.collectAsState()
    // The effect is keyed on resetSucceeded, so it runs again only when that value changes.
    // Navigation happens only for true, not for false or null.
    LaunchedEffect(state.resetSucceeded) {
        if (state.resetSucceeded == true) {
            onNavigateToConnexion()
        }
    }
    RecoveryLayout(
        header = { RecoveryHeader(state, onNavigateToConnexion) },
        content = { AuthShellContent(viewModel.uiState.collectAsState(), viewModel) },
    )
}

/**
 * Emits a heading block, the identifier field, an optional error and the submit button as
 * siblings, with no container of its own. Their spacing therefore comes from the caller's layout,
 * such as RecoveryLayout's 16 dp column. The keyboard's Done action and the button both call
 * submitRequest.
 */
@Composable
fun ForgotPasswordForm(
    state: RecoveryUiState,
    viewModel: AuthViewModel,
) {
    Column {
        Text(
            "Mot de passe oublié",
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.headlineSmall,
        )
        Spacer(Modifier.height(6.dp))
        Text(
            "Entrez votre téléphone ou votre email pour recevoir un code de réinitialisation.",
            color = LocalAppColors.current.textMuted,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
    // The field is read-only while submitting, so the identifier cannot change under a request
    // already in flight.
    AppTextField(
        label = "Téléphone ou email",
        value = state.identifier,
        onValueChange = viewModel::onIdentifierChange,
        error = state.identifierError,
        keyboardType = KeyboardType.Text,
        imeAction = ImeAction.Done,
        onImeAction = viewModel::submitRequest,
        enabled = !state.submitting,
    )
    // The server or validation message, when present, sits between the field and the button.
    state.errorMessage?.let { MessageText(it) }
    // Disabled while submitting, with its label switched to the sending text, so a second tap
    // cannot send another request.
    AppButton(
        if (state.submitting) "Envoi…" else "Envoyer le code",
        viewModel::submitRequest,
        Modifier.fillMaxWidth(),
        enabled = !state.submitting,
    )
}

/**
 * Second recovery step: the code received, a new password, submission and a resend link with a
 * countdown. The code field moves focus on with Next, and the password field submits on Done,
 * which calls the same submitReset as the button.
 */
@Composable
fun ResetPasswordForm(
    state: RecoveryUiState,
    viewModel: AuthViewModel,
) {
    Column {
        Text(
            "Nouveau mot de passe",
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.headlineSmall,
        )
        Spacer(Modifier.height(6.dp))
        Text(
            "Si un compte correspond, un code vous a été envoyé. Saisissez-le ci-dessous avec votre nouveau mot de passe.",
            color = LocalAppColors.current.textMuted,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
    AppTextField(
        label = "Code reçu",
        value = state.code,
        onValueChange = viewModel::onCodeChange,
        error = state.codeError,
        placeholder = "6 chiffres",
        keyboardType = KeyboardType.Number,
        imeAction = ImeAction.Next,
        enabled = !state.submitting,
    )
    AppTextField(
        label = "Nouveau mot de passe",
        value = state.newPassword,
        onValueChange = viewModel::onNewPasswordChange,
        error = state.newPasswordError,
        helper = "Au moins 8 caractères.",
        isPassword = true,
        imeAction = ImeAction.Done,
        onImeAction = viewModel::submitReset,
        enabled = !state.submitting,
    )
    state.errorMessage?.let { MessageText(it) }
    AppButton(
        if (state.submitting) "Mise à jour…" else "Réinitialiser le mot de passe",
        viewModel::submitReset,
        Modifier.fillMaxWidth(),
        enabled = !state.submitting,
    )
    // The resend link is clickable only when cooldown is exactly 0 and nothing is submitting.
    // Example: cooldown 42 shows "Renvoyer le code (42s)" in the muted colour and ignores taps.
    val cooldown = state.resendCooldown
    val resendColor = if (cooldown <= 0 && !state.submitting) {
        MaterialTheme.colorScheme.primary
    } else {
        LocalAppColors.current.textMuted
    }
    Text(
        if (cooldown > 0) "Renvoyer le code (" + cooldown + "s)" else "Renvoyer le code",
        modifier = Modifier.clickable(
            enabled = cooldown == 0 && !state.submitting,
            onClick = viewModel::resendCode,
        ),
        color = resendColor,
        style = MaterialTheme.typography.bodyMedium,
    )
}

/** Scrollable page of the recovery screen: the header, then the form of the current step. */
@Composable
private fun RecoveryLayout(
    header: @Composable () -> Unit,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Vertical scrolling plus imePadding keep the lower fields and buttons reachable when the
    // on-screen keyboard covers part of the screen.
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).imePadding()
            .padding(horizontal = 24.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        header()
        content()
    }
}

/** Back to the sign-in screen; not while a request is in flight. */
@Composable
private fun RecoveryHeader(state: RecoveryUiState, onBack: () -> Unit) {
    // Disabled while submitting, so the user cannot leave in the middle of a request.
    IconButton(onClick = onBack, enabled = !state.submitting) {
        Icon(PasswordIcons.arrowBackIcon(), contentDescription = "Retour à la connexion")
    }
}

/**
 * Lists the member's saved profiles under a back bar and opens a profile's fiche by id when
 * tapped. The body depends on the load state, checked in order: loading, error, empty, then list.
 */
@Composable
fun FavoritesScreen(
    viewModel: DeckViewModel,
    onBack: () -> Unit,
    onOpenFiche: (String) -> Unit,
) {
    val state by viewModel.uiState.collectAsState()
    Column(modifier = Modifier.fillMaxSize()) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 4.dp, vertical = 2.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            IconButton(onClick = onBack) {
                Icon(PasswordIcons.arrowBackIcon(), contentDescription = null)
            }
            Text(
                "Mes favoris",
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.titleMedium,
            )
        }
        HorizontalDivider(thickness = 1.dp, color = LocalAppColors.current.border)
        when {
            // Not yet loaded and no error means still loading. An error message with loaded still
            // false selects the error branch on the next line.
            !state.loaded && state.errorMessage == null -> LoadingState(Modifier.fillMaxSize())
            !state.loaded -> ErrorState(message = state.errorMessage)
            state.favorites.isEmpty() -> EmptyState(
                "Aucun favori pour l'instant",
                Modifier.padding(top = 48.dp),
                "Depuis « Découvrir » ou la recherche, touchez l'étoile sur une fiche pour la retrouver ici.",
                { Icon(PasswordIcons.starIcon(false), contentDescription = null) },
            )
            else -> LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                // A header item with a fixed key, so it stays in place while the favourite items,
                // keyed by profile id, are added or removed below it.
                item("saved_header") { ProfileListContent(viewModel.uiState.collectAsState(), 2).Content() }
                favoriteItems(state, onOpenFiche, viewModel)
            }
        }
    }
}

/** A failed load: [message] in the middle of the screen. */
@Composable
fun ErrorState(message: String?) {
    EmptyState(
        "Chargement impossible",
        Modifier.padding(top = 48.dp),
        message,
        { Icon(Icons.Outlined.Info, contentDescription = null) },
    )
}

/** The favourites, one card each (the first commit's PageListLambda): a card opens its fiche by id, its star removes it. */
fun LazyListScope.favoriteItems(state: DeckUiState, onOpenFiche: (String) -> Unit, viewModel: DeckViewModel) {
    val favorites = state.favorites
    // Each item is keyed by the profile id, so Compose keeps each row's state with its profile
    // when the list changes. Ids must be unique, because LazyColumn rejects duplicate keys.
    items(favorites.size, key = { favorites[it].id }) { index ->
        with(PageListLambda(favorites, { id: Any? -> onOpenFiche(id as String) }, viewModel, 0)) { Content(index) }
    }
}

/** A favourite: initial avatar, alias, age and country, and what the member is looking for. */
@Composable
fun FavoriteCard(profile: PublicProfileDto, onOpen: () -> Unit, onRemove: () -> Unit) {
    // Anonymous profiles and blank aliases both show "Anonyme", and the avatar's initial is taken
    // from this same name.
    val name = if (profile.isAnonymous || profile.publicAlias.isBlank()) "Anonyme" else profile.publicAlias
    AppCard(Modifier.clickable(onClick = onOpen), PaddingValues(14.dp, 12.dp, 14.dp, 12.dp)) {
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
            InitialAvatar(name, Modifier.size(48.dp).clip(CircleShape))
            Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
                Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        name,
                        Modifier.weight(1f, fill = false),
                        color = MaterialTheme.colorScheme.onSurface,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.SemiBold),
                    )
                    if (profile.verifiedBadge) {
                        VerifiedBadge(compact = true)
                    }
                }
                // The age is dropped when it is missing or not positive, so a 0 never shows as "0
                // ans".
                val age = profile.ageYears?.toInt()?.takeIf { it > 0 }
                // The flag and the country label are joined with a space and trimmed. If both are
                // null the result is empty, and ifBlank then removes it from the details.
                val country = listOfNotNull(profile.residenceCountryEmoji, profile.residenceCountryLabel).joinToString(" ").trim()
                // The parts present are joined with a middle dot. Example: age 29, no country and
                // marital label "Célibataire" give "29 ans · Célibataire".
                val details = listOfNotNull(age?.let { "$it ans" }, country.ifBlank { null }, profile.maritalStatusLabel)
                    .joinToString(" · ")
                // When age, country and status are all absent, the details line is skipped instead
                // of leaving an empty row.
                if (details.isNotBlank()) {
                    Text(details, color = LocalAppColors.current.textMuted, style = MaterialTheme.typography.bodySmall)
                }
                // A blank teaser is treated as absent. The teaser is capped at two lines with an
                // ellipsis.
                val teaser = profile.seekingTeaser?.takeUnless { it.isBlank() }
                if (teaser != null) {
                    Text(
                        teaser, color = LocalAppColors.current.textSecondary, maxLines = 2,
                        overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.bodySmall
                    )
                }
            }
            // The star button handles its own tap, so removing a favourite does not also open the
            // card's fiche.
            IconButton(onClick = onRemove) {
                Icon(PasswordIcons.starIcon(true), contentDescription = "Retirer des favoris", tint = MaterialTheme.colorScheme.primary)
            }
        }
    }
}

/**
 * Returns the part of the original, unrotated bitmap that is visible in the crop frame, in whole
 * bitmap pixels. Example: for a 4000x3000 bitmap at 0 turns, zoom 1, a 1000x1000 frame and no
 * offset, fitScale is 1/3. The frame then spans 3000x3000 bitmap pixels, frameLeft is 2000 - 1500
 * = 500 and frameTop is 0, which gives CropRect(500, 0, 3000, 3000).
 */
fun computeFitOffset(
    cropTransform: CropTransform,
    bitmapWidth: Int,
    bitmapHeight: Int,
    frameWidthPx: Float,
    frameHeightPx: Float,
): CropRect {
    // The same scale as the one clampOffset uses, zoom included, so dividing screen pixels by it
    // gives bitmap pixels.
    val fitScale = computeFitScale(cropTransform, bitmapWidth, bitmapHeight,
        frameWidthPx, frameHeightPx)
    val qt = cropTransform.quarterTurns

    // Bitmap dimensions once rotated by the quarter turns (unscaled)
    val imgW = pickDimensionByOppositeParity(bitmapWidth, bitmapHeight, qt).toFloat()
    val imgH = pickDimensionByParity(bitmapWidth, bitmapHeight, qt).toFloat()

    // Frame size in bitmap pixels
    val frameW = frameWidthPx / fitScale
    val frameH = frameHeightPx / fitScale

    // Top-left corner of the frame in the rotated bitmap, after applying the offset
    val frameLeft = imgW / 2f - cropTransform.offsetX / fitScale - frameW / 2f
    val frameTop = imgH / 2f - cropTransform.offsetY / fitScale - frameH / 2f

    // Map the rotated crop back to the unrotated bitmap
    var cropX: Float; var cropY: Float; var cropW: Float; var cropH: Float
    // mod(4), unlike %, maps negative counts onto 0 to 3, so -1 turn uses the same mapping as 3.
    // In cases 1 and 3 width and height swap, because a quarter turn swaps the axes. Example:
    // 4000x3000 at 1 turn with a 1000x1000 frame gives imgW 3000, imgH 4000, frameLeft 0 and
    // frameTop 500, which maps to (500, 0, 3000, 3000).
    when (qt.mod(4)) {
        1 -> { cropX = frameTop; cropY = imgW - frameLeft - frameW; cropW = frameH; cropH = frameW }
        2 -> { cropX = imgW - frameLeft - frameW; cropY = imgH - frameTop - frameH; cropW = frameW; cropH = frameH }
        3 -> { cropX = imgH - frameTop - frameH; cropY = frameLeft; cropW = frameH; cropH = frameW }
        else -> { cropX = frameLeft; cropY = frameTop; cropW = frameW; cropH = frameH }
    }

    // Size is held between 1 and the bitmap size, and position is held so that the rectangle stays
    // inside the bitmap. Example: cropW 3000.4 becomes 3000, and cropX -2 becomes 0. Bitmap
    // dimensions must be at least 1, or coerceIn gets a minimum above its maximum and throws.
    val clampW = cropW.roundToInt().coerceIn(1, bitmapWidth)
    val clampH = cropH.roundToInt().coerceIn(1, bitmapHeight)
    return CropRect(
        cropX.roundToInt().coerceIn(0, bitmapWidth - clampW),
        cropY.roundToInt().coerceIn(0, bitmapHeight - clampH),
        clampW,
        clampH,
    )
}

/**
 * Limits the pan so the scaled image still covers the frame. Each offset may reach at most half
 * the overflow on its axis. Example: 4000x3000 at a scale of 1/3 is about 1333x1000 on a 1000x1000
 * frame, so offsetX stays within ±166.7 and offsetY is forced to 0. At +166.7, computeFitOffset
 * puts the frame at the bitmap's left edge.
 */
fun clampOffset(
    t: CropTransform,
    bitmapWidth: Int,
    bitmapHeight: Int,
    frameWidthPx: Float,
    frameHeightPx: Float,
): CropTransform {
    // The scale includes zoom, so zooming in widens the allowed pan. Example: at zoom 2, 4000x3000
    // on a 1000x1000 frame scales to about 2667 wide, so offsetX may reach about ±833.
    val fitScale = computeFitScale(t, bitmapWidth, bitmapHeight, frameWidthPx, frameHeightPx)
    val qt = t.quarterTurns
    val scaledW = pickDimensionByOppositeParity(bitmapWidth, bitmapHeight, qt) * fitScale
    val scaledH = pickDimensionByParity(bitmapWidth, bitmapHeight, qt) * fitScale
    // maxOf with 0 keeps the bound non-negative when the image is smaller than the frame, as at a
    // zoom below 1. Without it, coerceIn would get a negative maximum and throw. The offset is
    // then forced to 0.
    val maxOffsetX = maxOf(0f, (scaledW - frameWidthPx) / 2f)
    val maxOffsetY = maxOf(0f, (scaledH - frameHeightPx) / 2f)
    // Only the offsets change. Zoom and quarterTurns pass through unchanged.
    return CropTransform(
        t.zoom,
        t.offsetX.coerceIn(-maxOffsetX, maxOffsetX),
        t.offsetY.coerceIn(-maxOffsetY, maxOffsetY),
        t.quarterTurns,
    )
}

/**
 * Returns the screen-pixels-per-bitmap-pixel scale that makes the rotated bitmap just cover the
 * frame, multiplied by zoom. It takes the larger of the two axis ratios, so neither axis leaves a
 * gap at zoom 1. Example: 4000x3000 on 1000x1000 gives max(0.25, 0.333) = 1/3. Bitmap dimensions
 * must be positive, or the division yields infinity.
 */
fun computeFitScale(
    t: CropTransform,
    bitmapWidth: Int,
    bitmapHeight: Int,
    frameWidthPx: Float,
    frameHeightPx: Float,
): Float {
    val qt = t.quarterTurns
    val bitmapOppositeDim = pickDimensionByOppositeParity(bitmapWidth, bitmapHeight, qt)
    val bitmapParityDim = pickDimensionByParity(bitmapWidth, bitmapHeight, qt)
    val frameToBitmap = maxOf(frameWidthPx / bitmapOppositeDim, frameHeightPx / bitmapParityDim)
    return frameToBitmap * t.zoom
}

/**
 * Asks whether the member accepts living with the partner's children, as a three-way choice where
 * null means not yet answered.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ChildrenAcceptanceSection(
    liveWithChildren: Boolean?,
    pronoun: String,
    onChange: (Boolean?) -> Unit,
) {
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Text(
            "Accepter de vivre avec ses enfants sous le même toit ?",
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.titleSmall,
        )
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // The option chips come from FlowRowOptions, which is bound to the current value and
            // onChange and then invoked on this FlowRow's scope.
            FlowRowOptions(liveWithChildren, onChange, 0)(this)
        }
        // The "required" note appears only while the answer is null, in the error colour, so it
        // disappears once either choice is made.
        if (liveWithChildren == null) {
            Text(
                "Requis : accepter qu'" + pronoun + " ait des enfants et accepter de vivre avec eux sont deux choses distinctes.",
                color = LocalAppColors.current.error,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}

/**
 * Edits and saves what the member looks for in a partner. Each control sends a copy lambda to
 * viewModel.updateForm, or for marital statuses calls setStatusChecked or updateStatusPref, and
 * the new state flows back through uiState. Each top-bar action appears only when its callback is
 * non-null.
 */
@Composable
fun SearchCriteriaScreen(
    viewModel: SearchPreferencesViewModel,
    onBack: (() -> Unit)?,
    onSearch: (() -> Unit)?,
    onCreateFiche: (() -> Unit)?,
    onOpenSettings: (() -> Unit)? = null,
) {
    val state by viewModel.uiState.collectAsState()
    Column(modifier = Modifier.fillMaxSize()) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 4.dp, vertical = 2.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Without a back action, a 12 dp spacer keeps the title away from the edge.
            if (onBack != null) {
                IconButton(onClick = onBack, content = RetourPreviews.retourLambda)
            } else {
                Spacer(Modifier.width(12.dp))
            }
            Text(
                "Mes critères",
                modifier = Modifier.weight(1f),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.titleMedium,
            )
            if (onSearch != null) {
                AppButton("Rechercher", onSearch, variant = ButtonVariant.GHOST, size = ButtonSize.SM)
            }
            if (onOpenSettings != null) {
                AppButton("Paramètres", onOpenSettings, variant = ButtonVariant.GHOST, size = ButtonSize.SM)
            }
            Spacer(Modifier.width(8.dp))
        }
        HorizontalDivider(thickness = 1.dp, color = LocalAppColors.current.border)
        // The whole form waits for loaded, and until then only the loading indicator shows.
        if (state.loaded) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(16.dp)
                    .navigationBarsPadding()
                    .imePadding(),
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                Text(
                    "Votre fiche décrit qui vous êtes ; vos critères décrivent qui vous recherchez. Laissez un critère vide pour dire « peu importe ».",
                    color = LocalAppColors.current.textMuted,
                    style = MaterialTheme.typography.bodyMedium,
                )
                // The saved and error banners are checked independently, so both can show at the
                // same time.
                if (state.saved) {
                    AppBanner(
                        title = "Critères enregistrés",
                        message = "Vos critères de recherche ont été enregistrés.",
                        style = BannerStyle.SUCCESS,
                    )
                }
                state.errorMessage?.let {
                    AppBanner(title = "Enregistrement impossible", message = it, style = BannerStyle.ERROR)
                }
                Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    Text(
                        "Genre recherché",
                        color = MaterialTheme.colorScheme.onSurface,
                        style = MaterialTheme.typography.titleSmall,
                    )
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(MaterialTheme.shapes.medium)
                            .border(1.dp, LocalAppColors.current.border.copy(alpha = 0.6f), MaterialTheme.shapes.medium)
                            .background(LocalAppColors.current.surfaceAlt)
                            .padding(horizontal = 12.dp, vertical = 10.dp),
                        verticalArrangement = Arrangement.spacedBy(2.dp),
                    ) {
                        // The sought gender comes from state, not from a control. HOMME shows
                        // "hommes", and any other non-null value shows "femmes".
                        if (state.derivedSoughtGender != null) {
                            Text(
                                "Vous recherchez : des " + (if (state.derivedSoughtGender == Gender.HOMME) "hommes" else "femmes"),
                                color = MaterialTheme.colorScheme.onSurface,
                                style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.SemiBold),
                            )
                            Text(
                                "Déduit automatiquement de votre profil (appariement homme ↔ femme).",
                                color = LocalAppColors.current.textMuted,
                                style = MaterialTheme.typography.bodySmall,
                            )
                        } else {
                            Text(
                                "Le genre recherché sera déduit de votre fiche (l'opposé du vôtre).",
                                color = LocalAppColors.current.textMuted,
                                style = MaterialTheme.typography.bodyMedium,
                            )
                            // The link to create a fiche appears only while no gender can be
                            // derived and a callback is given.
                            if (onCreateFiche != null) {
                                Text(
                                    "Créer ma fiche",
                                    modifier = Modifier.clickable(onClick = onCreateFiche),
                                    color = MaterialTheme.colorScheme.primary,
                                    style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.SemiBold),
                                )
                            }
                        }
                    }
                }
                // Each chip group shows label pairs, and a tap toggles that value in the matching
                // form set through toggleSetItem. An empty set stands for "no preference", as the
                // introductory text says.
                MultiChoiceChips(
                    "Tranches d'âge",
                    listOf(AgeBand.BAND_18_25, AgeBand.BAND_26_35, AgeBand.BAND_36_45, AgeBand.BAND_46_PLUS)
                        .map { it to ageBandLabel(it) },
                    state.form.ageBands,
                    { v -> viewModel.updateForm { copy(ageBands = ageBands.toggleSetItem(v)) } },
                )
                // Countries, ethnicities, religions, schools and knowledge levels come from
                // catalog lists in state. They are stored by catalog id and labelled by
                // formatDisplayName.
                MultiChoiceChips(
                    "Pays de résidence",
                    state.countries.map { it.id to formatDisplayName(it) },
                    state.form.countryIds,
                    { v -> viewModel.updateForm { copy(countryIds = countryIds.toggleSetItem(v)) } },
                )
                MultiChoiceChips(
                    "Ethnies",
                    state.ethnicities.map { it.id to formatDisplayName(it) },
                    state.form.ethnicityIds,
                    { v -> viewModel.updateForm { copy(ethnicityIds = ethnicityIds.toggleSetItem(v)) } },
                )
                MultiChoiceChips(
                    "Religion",
                    state.religions.map { it.id to formatDisplayName(it) },
                    state.form.religionIds,
                    { v -> viewModel.updateForm { copy(religionIds = religionIds.toggleSetItem(v)) } },
                )
                MultiChoiceChips(
                    "École / courant religieux",
                    state.religiousSchools.map { it.id to formatDisplayName(it) },
                    state.form.religiousSchoolIds,
                    { v -> viewModel.updateForm { copy(religiousSchoolIds = religiousSchoolIds.toggleSetItem(v)) } },
                )
                MultiChoiceChips(
                    "Savoir religieux",
                    state.religiousKnowledge.map { it.id to formatDisplayName(it) },
                    state.form.religiousKnowledgeIds,
                    { v -> viewModel.updateForm { copy(religiousKnowledgeIds = religiousKnowledgeIds.toggleSetItem(v)) } },
                )
                // UNKNOWN is left out of the offered choices for education, employment and living
                // standard, so it cannot be selected here.
                MultiChoiceChips(
                    "Diplôme recherché",
                    EducationLevel.entries.filter { it != EducationLevel.UNKNOWN }.map { it to educationLabel(it) },
                    state.form.educationLevels,
                    { v -> viewModel.updateForm { copy(educationLevels = educationLevels.toggleSetItem(v)) } },
                )
                MultiChoiceChips(
                    "Situation professionnelle",
                    EmploymentStatus.entries.filter { it != EmploymentStatus.UNKNOWN }.map { it to employmentLabel(it) },
                    state.form.employmentStatuses,
                    { v -> viewModel.updateForm { copy(employmentStatuses = employmentStatuses.toggleSetItem(v)) } },
                )
                MultiChoiceChips(
                    "Niveau d'aisance",
                    LivingStandard.entries.filter { it != LivingStandard.UNKNOWN }.map { it to livingStandardLabel(it) },
                    state.form.wealthLevels,
                    { v -> viewModel.updateForm { copy(wealthLevels = wealthLevels.toggleSetItem(v)) } },
                )
                // Free-text city filter. Each keystroke replaces city in the form, and an empty
                // value means any city.
                AppTextField(
                    label = "Ville",
                    value = state.form.city,
                    onValueChange = { v -> viewModel.updateForm { copy(city = v) } },
                    helper = "Vide = toutes les villes.",
                    placeholder = "Ex. Niamey",
                )
                HorizontalDivider(thickness = 1.dp, color = LocalAppColors.current.border)
                Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    Text(
                        "Statuts matrimoniaux acceptés",
                        color = MaterialTheme.colorScheme.onSurface,
                        style = MaterialTheme.typography.titleSmall,
                    )
                    Text(
                        "Cochez les statuts que vous acceptez. Pour chaque statut coché, précisez ce que vous acceptez (enfants du partenaire" +
                            (if (state.isFemme) ", coépouses…" else "…") +
                            "). Rien coché = tout statut accepté.",
                        color = LocalAppColors.current.textMuted,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
                // An empty status list is taken as still loading, and placeholder text shows
                // instead of cards.
                if (state.maritalStatuses.isEmpty()) {
                    Text(
                        "Chargement…",
                        color = LocalAppColors.current.textMuted,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
                // A status is checked when the form has an entry under its id. An unchecked status
                // still gets a default StatusPrefForm, so its card can render, but that default is
                // not stored.
                for (status in state.maritalStatuses) {
                    val checked = state.form.statusPrefs.containsKey(status.id)
                    val pref = state.form.statusPrefs[status.id] ?: StatusPrefForm()
                    PartnerCriteriaCard(
                        status = status,
                        checked = checked,
                        pref = pref,
                        isMarried = status.code == "MARIE",
                        polygamyEnabled = state.isFemme,
                        seekingGender = state.derivedSoughtGender,
                        pronoun = if (state.derivedSoughtGender == Gender.HOMME) "il" else "elle",
                        onCheckedChange = { viewModel.setStatusChecked(status, it) },
                        onUpdate = { viewModel.updateStatusPref(status, it) },
                    )
                }
                Text(
                    "Votre cadre de vie (vivre avec vos enfants…) se règle sur votre fiche, pas dans vos critères.",
                    color = LocalAppColors.current.textMuted,
                    style = MaterialTheme.typography.bodySmall,
                )
                // The button shows its loading state while saving is true.
                AppButton(
                    "Enregistrer mes critères",
                    viewModel::save,
                    Modifier.fillMaxWidth(),
                    loading = state.saving,
                )
                Spacer(Modifier.height(8.dp))
            }
        } else {
            LoadingState()
        }
    }
}

/**
 * A titled chip row for the preferred household arrangement. The chips come from
 * HouseholdArrangementChips, bound to the selection and onChange.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun HouseholdArrangementSection(
    selected: PolygamyArrangement?,
    onChange: (PolygamyArrangement?) -> Unit,
) {
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Text(
            "Organisation du foyer souhaitée",
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.titleSmall,
        )
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            HouseholdArrangementChips(selected, onChange)
        }
    }
}

/**
 * Shows one marital status as a checkbox header, with its sub-preferences underneath while it is
 * checked. Tapping the whole header row or the checkbox toggles it. Each sub-control sends
 * onUpdate a transform of the current StatusPrefForm instead of a new value, and the caller
 * applies it.
 */
@Composable
fun PartnerCriteriaCard(
    status: CatalogItemDto,
    checked: Boolean,
    pref: StatusPrefForm,
    isMarried: Boolean,
    polygamyEnabled: Boolean,
    seekingGender: Gender?,
    pronoun: String,
    onCheckedChange: (Boolean) -> Unit,
    onUpdate: ((StatusPrefForm) -> StatusPrefForm) -> Unit,
) {
    val shape = MaterialTheme.shapes.medium
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(shape)
            .border(1.dp, LocalAppColors.current.border.copy(alpha = 0.6f), shape),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(LocalAppColors.current.surfaceAlt)
                .clickable { onCheckedChange(!checked) }
                .padding(horizontal = 8.dp, vertical = 2.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Checkbox(checked = checked, onCheckedChange = onCheckedChange)
            // The displayed label passes through maritalStatusLabel with the sought gender, then
            // gets the catalog emoji in front when it is non-blank.
            val label = maritalStatusLabel(seekingGender, status.labelFr)
            val emoji = status.emoji
            Text(
                if (emoji != null && !emoji.isBlank()) "$emoji $label" else label,
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Medium),
            )
        }
        if (checked) {
            HorizontalDivider(thickness = 1.dp, color = LocalAppColors.current.border)
            Column(
                modifier = Modifier.padding(12.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                SectionHeader(
                    "Accepter qu'" + pronoun + " ait des enfants",
                    pref.acceptsPartnerChildren,
                    { value -> onUpdate { it.copy(acceptsPartnerChildren = value) } },
                )
                // Only an explicit false hides the count. Null, meaning undecided, and true both
                // show it.
                if (pref.acceptsPartnerChildren != false) {
                    NumberInputField(
                        "Nombre maximum d'enfants accepté",
                        pref.maxPartnerChildren,
                        0,
                        20,
                        "Vide = peu importe (0 à 20).",
                        { value -> onUpdate { it.copy(maxPartnerChildren = value) } },
                    )
                    // The living-together question appears only for non-married statuses with a
                    // maximum above 0. A null maximum counts as 0 and hides it. Example: a maximum
                    // of 2 shows it, and an empty maximum does not.
                    if (!isMarried && (pref.maxPartnerChildren ?: 0) > 0) {
                        ChildrenAcceptanceSection(
                            pref.acceptsLivingWithPartnerChildren,
                            pronoun,
                            { value -> onUpdate { it.copy(acceptsLivingWithPartnerChildren = value) } },
                        )
                    }
                }
                // The co-wife count, limited to 1 to 3 or empty, and the household arrangement
                // appear only for the married status when polygamy options are on.
                if (isMarried && polygamyEnabled) {
                    NumberInputField(
                        "Nombre de coépouses acceptées",
                        pref.maxCoWives,
                        1,
                        3,
                        "Vide = peu importe (1 à 3).",
                        { value -> onUpdate { it.copy(maxCoWives = value) } },
                    )
                    HouseholdArrangementSection(
                        pref.polygamyArrangement,
                        { value -> onUpdate { it.copy(polygamyArrangement = value) } },
                    )
                }
            }
        }
    }
}

/**
 * A titled three-way choice, with the same chips as ChildrenAcceptanceSection but without the
 * "required" note.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun SectionHeader(
    title: String,
    value: Boolean?,
    onChange: (Boolean?) -> Unit,
) {
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Text(
            title,
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.titleSmall,
        )
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            FlowRowOptions(value, onChange, 0)(this)
        }
    }
}

/**
 * Prefixes the French label with the catalog emoji when it is non-null and non-blank. Otherwise it
 * returns the label alone. Example: a null emoji with label "Sénégal" gives "Sénégal".
 */
fun formatDisplayName(item: CatalogItemDto): String {
    val emoji = item.emoji
    val label = item.labelFr
    return if (emoji != null && !emoji.isBlank()) "$emoji $label" else label
}
