package app.ui.profile

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.IBinder
import android.os.Parcelable
import android.util.Size
import android.util.SizeF
import android.util.TypedValue
import android.view.View
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.FloatRange
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.ScrollingLayoutElement
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.scrollingContainer
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.outlined.Star
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import app.ui.Banner as AppBanner
import app.util.AppButton
import app.ui.components.MultiChoiceChips
import com.google.android.material.resources.MaterialAttributes
import app.ui.BannerStyle
import app.ui.ButtonSize
import app.ui.ButtonVariant
import criteria.HouseholdArrangementChips
import app.criteria.SearchPreferencesViewModel
import app.criteria.StatusPrefForm
import app.ui.components.YesNoChips
import app.fiche.CropRect
import app.fiche.CropTransform
import app.ui.components.EmptyState
import errors.ErrorState
import app.deck.DeckViewModel
import favorites.favoriteItems
import app.util3.AppUtils.Companion.FormTextField as AppTextField
import labels.ageBandLabel
import labels.educationLabel
import labels.employmentLabel
import labels.genderedStatusLabel
import labels.livingStandardLabel
import loading.LoadingState
import app.data.model.AgeBand
import app.data.model.CatalogItemDto
import model.EducationLevel
import app.data.model.EmploymentStatus
import app.data.model.Gender
import app.data.model.LivingStandard
import app.data.model.PolygamyArrangement
import app.theme.LocalAppColors
import java.io.Serializable
import kotlin.math.roundToInt
import kotlinx.coroutines.launch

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
            YesNoChips(liveWithChildren, onChange)
        }
        // The requirement message stays visible while the answer is null. Choosing yes or no hides
        // it.
        if (liveWithChildren == null) {
            Text(
                "Requis : accepter qu'" + pronoun + " ait des enfants et accepter de vivre avec eux sont deux choses distinctes.",
                color = LocalAppColors.current.error,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}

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
            // With no back action, the spacer keeps the title away from the edge.
            if (onBack != null) {
                IconButton(onClick = onBack) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                }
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
                MultiChoiceChips(
                    "Tranches d'âge",
                    listOf(AgeBand.BAND_18_25, AgeBand.BAND_26_35, AgeBand.BAND_36_45, AgeBand.BAND_46_PLUS)
                        .map { it to ageBandLabel(it) },
                    state.form.ageBands,
                    { v -> viewModel.updateForm { copy(ageBands = ageBands.toggleSetItem(v)) } },
                )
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
                // This message shows even after loading has finished if the catalog has no marital
                // statuses.
                if (state.maritalStatuses.isEmpty()) {
                    Text(
                        "Chargement…",
                        color = LocalAppColors.current.textMuted,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
                for (status in state.maritalStatuses) {
                    // A status is accepted if it has an entry in statusPrefs. Unchecked statuses
                    // get a default form only for display; nothing is stored for them.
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
            val label = genderedStatusLabel(seekingGender, status.labelFr)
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
                // null, meaning not answered yet, and true both show the limit. Only an explicit
                // false hides it.
                if (pref.acceptsPartnerChildren != false) {
                    NumberInputField(
                        "Nombre maximum d'enfants accepté",
                        pref.maxPartnerChildren,
                        0,
                        20,
                        "Vide = peu importe (0 à 20).",
                        { value -> onUpdate { it.copy(maxPartnerChildren = value) } },
                    )
                    // A null maximum counts as 0 here, so the live-with-children question appears
                    // only after a positive maximum is entered. It is never shown for the married
                    // status.
                    if (!isMarried && (pref.maxPartnerChildren ?: 0) > 0) {
                        ChildrenAcceptanceSection(
                            pref.acceptsLivingWithPartnerChildren,
                            pronoun,
                            { value -> onUpdate { it.copy(acceptsLivingWithPartnerChildren = value) } },
                        )
                    }
                }
                // Co-wife count and household arrangement are asked only for the married status,
                // and only when polygamy is enabled. The count is limited to 1..3.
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
            YesNoChips(value, onChange)
        }
    }
}

/**
 * A null or blank emoji gives just the label; otherwise the emoji and label are joined by a space.
 * PartnerCriteriaCard repeats this rule inline.
 */
fun formatDisplayName(item: CatalogItemDto): String {
    val emoji = item.emoji
    val label = item.labelFr
    return if (emoji != null && !emoji.isBlank()) "$emoji $label" else label
}

