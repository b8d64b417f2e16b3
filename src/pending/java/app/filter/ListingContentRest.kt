/*
 * The cases of the merged ListingContent that stay out of the build (the search's empty-results
 * item, the settings' logout card and the chip flow are in ListingContent.kt): 2, a payment proof
 * row (PriceFormatter, StatusMeta exist nowhere); 3, the gallery sheet (ChatNavigator,
 * sharedScreen exist nowhere); 5, the graph's host (NavGraphRoutes exists nowhere); 6 and 7, a
 * fiche's public items and criteria (NumberedList, fallbackLabel, CriteriaList, SearchNote exist
 * nowhere, PublicItemDto has no photo URL, and no screen in the build carries these lists); 8,
 * the hold card (HoldReasonChips exists nowhere); 9, the fiche form's faith fields (HomeState,
 * ProfileForm, SkillsSection exist nowhere); else, the gallery's grants (no revokeGrant on the
 * fiche's view model). Kept out of the build.
 */
package app.filter

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.ui.ButtonStyle
import app.ui.buttons.ActionButton
import app.ui.chips.Chip
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import app.chat.ChatNavigator
import app.chat.sharedScreen
import app.navigation.NavGraphRoutes
import app.data.model.ComplianceHoldDto
import app.data.model.GalleryItemKind
import app.data.model.GalleryShareDto
import app.data.model.PaymentProofDto
import app.data.model.PublicItemDto
import app.di.AppContainer
import app.fiche.FicheForm
import app.fiche.GalleryState
import app.fiche.HomeState
import app.fiche.ProfileForm
import app.fiche.ProfileFormViewModel
import app.fiche.SkillsSection
import app.profile.CriteriaList
import app.profile.NumberedList
import app.profile.SearchNote
import app.profile.SectionLabel
import app.profile.SectionTitle
import app.screens.HoldReasonChips
import app.subscription.PriceFormatter
import app.subscription.StatusMeta
import app.time.DateFormats
import app.ui.ButtonSize
import app.ui.chips.StatusBadge
import app.ui.chips.fallbackLabel
import app.ui.components.RemoteImage

@OptIn(ExperimentalLayoutApi::class)
internal class ListingContentRest(
    private val stateOne: Any?,
    private val stateTwo: Any?,
    private val stateThree: Any?,
    private val caseIndex: Int,
) {

    /**
     * Shows one payment proof (stateThree) with its status badge (stateTwo). stateOne is a
     * MutableState<String?> that receives the screenshot URL when the capture link is tapped.
     */
    @Composable
    private fun ContactCard() {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                val p = stateThree as PaymentProofDto
                // The reference suffix is added only when providerRef is non-blank. A reference of
                // ABC gives the formatted amount followed by " — réf. ABC"; a null or blank
                // reference leaves only the amount.
                val bodyText = "${PriceFormatter.format(p.amountXof)}${p.providerRef.takeIf { !it.isNullOrBlank() }?.let { " — réf. $it" } ?: ""}"
                Text(
                    bodyText,
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.SemiBold),
                )
                // The review note is appended after " · " whenever it is non-null; otherwise the
                // line is just the formatted creation date.
                val dateLine = "${DateFormats.date(p.creationTime)}${p.reviewNote?.let { " · $it" } ?: ""}"
                Text(dateLine, color = AppColors.current.primary, style = MaterialTheme.typography.bodySmall)
                val onOpenCapture = p.screenshotUrl
                // The capture link exists only for proofs with a screenshotUrl. Tapping it writes
                // that URL into stateOne, and whatever observes that state opens the image.
                if (onOpenCapture != null) {
                    Text(
                        "Voir ma capture",
                        Modifier.padding(top = 2.dp).clickable { (stateOne as MutableState<String?>).value = onOpenCapture },
                        color = MaterialTheme.colorScheme.primary,
                        style = MaterialTheme.typography.bodySmall.copy(fontWeight = FontWeight.SemiBold),
                    )
                }
            }
            Spacer(Modifier.width(10.dp))
            val meta = stateTwo as StatusMeta
            StatusBadge(meta.label, meta.tone)
        }
    }

    /**
     * stateOne holds the selected gallery kind, stateTwo the previewed item and stateThree the
     * ChatNavigator passed to sharedScreen.
     */
    @Composable
    private fun PhotoSheet() {
        val state = stateOne as MutableState<GalleryItemKind>
        val b = stateThree as ChatNavigator
        val preview = stateTwo as MutableState<Any?>
        Column(Modifier.fillMaxWidth().padding(horizontal = 20.dp).padding(bottom = 24.dp)) {
            Text(
                "Galerie",
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.titleMedium,
            )
            Spacer(Modifier.height(12.dp))
            // Each chip is selected when the state equals its kind, and tapping it replaces the
            // kind. Exactly one of the three tabs is therefore highlighted.
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Chip("Photos", state.value == GalleryItemKind.IMAGE, { state.value = GalleryItemKind.IMAGE })
                Chip("Vidéos", state.value == GalleryItemKind.VIDEO, { state.value = GalleryItemKind.VIDEO })
                Chip("Documents", state.value == GalleryItemKind.DOCUMENT, { state.value = GalleryItemKind.DOCUMENT })
            }
            Spacer(Modifier.height(12.dp))
            // The listing follows the current kind. A tapped item is stored in preview, and the
            // callback's second argument is ignored.
            sharedScreen(b, state.value, { item, _ -> preview.value = item })
        }
    }

    /**
     * stateOne is the NavHostController, stateTwo the start destination and stateThree the
     * AppContainer given to route registration.
     */
    @Composable
    private fun ContactPadding(padding: PaddingValues) {
        val navController = stateOne as NavHostController
        val container = stateThree as AppContainer
        // The padding passed in through invoke is applied to the whole NavHost, so every
        // destination sits inside the host screen's insets.
        NavHost(navController, stateTwo as Any, Modifier.fillMaxSize().padding(padding)) {
            NavGraphRoutes.register(this, container, navController)
        }
    }

    /**
     * stateTwo feeds the numbered list and stateThree supplies the public photo items. Tapping a
     * photo stores its item in stateOne.
     */
    @Composable
    private fun PublicInfoCard() {
        SectionTitle("Informations publiques")
        // The numbered list is skipped entirely when empty, so no empty block follows the title.
        if ((stateTwo as ArrayList<*>).isNotEmpty()) {
            NumberedList(stateTwo as ArrayList<*>)
        }
        (stateThree as ArrayList<PublicItemDto>).forEach {
            // When an item has no label, fallbackLabel derives one from its fieldKey. That label
            // serves both as the caption and as the image description.
            val label = it.label ?: fallbackLabel(it.fieldKey)
            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                Text(
                    label,
                    color = AppColors.current.primary,
                    style = MaterialTheme.typography.bodySmall,
                )
                RemoteImage(
                    it.photoUrl,
                    label,
                    Modifier.size(200.dp)
                        .clip(MaterialTheme.shapes.large)
                        .border(1.dp, AppColors.current.border, MaterialTheme.shapes.large)
                        .clickable { (stateOne as MutableState<PublicItemDto?>).value = it },
                    ContentScale.Crop,
                    24,
                    errorText = "Photo indisponible",
                )
                Text(
                    "Photo floutée — partagée en clair dans une mise en relation.",
                    color = AppColors.current.primary,
                    style = MaterialTheme.typography.bodySmall.copy(fontStyle = FontStyle.Italic),
                )
            }
        }
    }

    /**
     * stateOne is an optional heading, stateTwo the criteria list and stateThree an optional note.
     * A null or empty slot simply omits its piece.
     */
    @Composable
    private fun SearchCriteriaCard() {
        SectionTitle("Ce que je recherche")
        (stateOne as String?)?.let { SectionLabel(it) }
        if ((stateTwo as List<*>).isNotEmpty()) {
            CriteriaList(stateTwo as List<*>)
        }
        (stateThree as String?)?.let { SearchNote(it) }
    }

    /**
     * Needs the ColumnScope passed through invoke, because align(Alignment.End) is only available
     * inside a column. stateThree is the hold, stateTwo the state handed to HoldReasonChips, and
     * stateOne a Boolean flag.
     */
    @Composable
    private fun RetainedCard(column: ColumnScope) {
        val hold = stateThree as ComplianceHoldDto
        Text(hold.message, color = AppColors.current.primary, style = MaterialTheme.typography.bodySmall)
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            HoldReasonChips(hold, stateTwo as MutableState<*>)
        }
        Text(
            "Fiche retenue depuis le ${DateFormats.date(hold.heldAt)}.",
            color = AppColors.current.primary,
            style = MaterialTheme.typography.labelSmall,
        )
        // Tapping the button sets stateOne to true; this block never sets it back to false.
        ActionButton(
            "Replier",
            { (stateOne as MutableState<Boolean>).value = true },
            with(column) { Modifier.align(Alignment.End) },
            style = ButtonStyle.GHOST,
            size = ButtonSize.SM,
        )
    }

    /**
     * stateOne supplies the selectable options, stateTwo the current form values and stateThree
     * the view model. Each selector shows the form's current id and writes changes back through
     * the matching setter.
     */
    @Composable
    private fun PreferencesCard() {
        Column(verticalArrangement = Arrangement.spacedBy(14.dp)) {
            val options = stateOne as HomeState
            val form = stateTwo as FicheForm
            val vm = stateThree as ProfileFormViewModel
            ProfileForm("Religion", options.religions, form.religionId, { vm.setReligion(it) })
            ProfileForm("École / courant", options.religiousSchools, form.religiousSchoolId, { vm.setReligiousSchool(it) })
            ProfileForm("Savoir religieux", options.religiousKnowledge, form.religiousKnowledgeId, { vm.setReligiousKnowledge(it) })
            SkillsSection(form.skills, { vm.setSkills(it) })
        }
    }

    /**
     * stateOne is the share whose grants are listed, stateTwo the gallery state holding busy ids,
     * and stateThree the view model that revokes.
     */
    @Composable
    private fun DeleteChipFlow() {
        val st = stateOne as GalleryShareDto
        val busy = stateTwo as GalleryState
        // Every grant shows as a selected chip ending in ✕, and tapping it revokes that grant. A
        // grant whose id is in busyItemIds is disabled, so it cannot be tapped again while it is
        // being processed.
        st.grants.forEach {
            Chip(
                "${it.granteeAlias} ✕",
                true,
                { (stateThree as ProfileFormViewModel).revokeGrant(it) },
                enabled = it.grantId !in busy.busyItemIds,
            )
        }
    }

    @Composable
    fun invoke(scope: Any?) {
        // Cases 0 to 9 map to named blocks, and any other value, including negatives, falls
        // through to the grant chips. Only cases 5 and 8 read scope and cast it; all other cases
        // ignore the argument.
        when (caseIndex) {
            2 -> ContactCard()
            3 -> PhotoSheet()
            5 -> ContactPadding(scope as PaddingValues)
            6 -> PublicInfoCard()
            7 -> SearchCriteriaCard()
            8 -> RetainedCard(scope as ColumnScope)
            9 -> PreferencesCard()
            else -> DeleteChipFlow()
        }
    }
}
