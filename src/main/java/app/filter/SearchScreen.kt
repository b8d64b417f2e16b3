package app.filter

import app.util3.AppUtils
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.data.model.CatalogItemDto
import app.data.model.Gender
import app.data.model.PublicProfileDto
import app.support.IxnoroUtils.VerifiedBadge
import app.theme.LocalAppColors
import app.ui.LoadingIndicator
import app.ui.components.AppCard
import app.ui.components.MultiChoiceChips
import app.ui.profile.ErrorState

/**
 * The search tab (written from its caller and SearchViewModel's state; the decompiled body is not in
 * the tree): the first commit's list builder SearchResultsContent draws the listing (the section
 * header with the token counts, the filter panel, then the results with their loading, error,
 * empty and next-page rows). The listing follows the filters: each change reruns the search.
 */
@Composable
fun SearchScreen(
    viewModel: SearchViewModel,
    onOpenProfile: (String) -> Unit,
    onEditFilters: () -> Unit,
    onClearFilters: () -> Unit,
    remainingTokens: Int,
    onBuyTokens: () -> Unit,
    bonusTokens: Int,
    onOpenSubscription: () -> Unit,
) {
    val uiState = viewModel.uiState.collectAsState()
    val state by uiState
    // The city field's text, cleared with the filters (ResetAction).
    val text = rememberSaveable { mutableStateOf(state.filters.city) }
    // The listing waits for the member's own fiche: its gender decides the one shown.
    LaunchedEffect(state.filters, state.forcedGenre, state.ficheLoaded) {
        if (state.ficheLoaded) viewModel.search(searchArgs(state.filters, state.forcedGenre))
    }
    val listState = rememberLazyListState()
    // The next page loads when the last row comes into view.
    val atEnd by remember {
        derivedStateOf {
            val last = listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
            last >= listState.layoutInfo.totalItemsCount - 2
        }
    }
    LaunchedEffect(atEnd, state.initialLoaded, state.isDone, state.loadingMore) {
        if (atEnd && state.initialLoaded && !state.isDone && !state.loadingMore && state.errorMessage == null) {
            viewModel.paginationController?.loadNextPage()
        }
    }
    LazyColumn(
        Modifier.fillMaxSize(),
        state = listState,
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        content = SearchResultsContent(
            remainingTokens, onBuyTokens, bonusTokens, onOpenSubscription, uiState, text, viewModel,
            onEditFilters, onClearFilters,
        ) { id -> onOpenProfile(id as String) },
    )
}

/** The listing's filter item: the collapsible panel with the filter fields and the way to my criteria. */
class FiltersItemContent(
    private val uiState: State<UiState>,
    private val filtersState: State<*>,
    private val viewModel: SearchViewModel,
    private val onEditFilters: () -> Unit,
    private val onClearFilters: () -> Unit,
) {
    @Composable
    fun Content() {
        @Suppress("UNCHECKED_CAST") val text = filtersState as MutableState<String>
        val state = uiState.value
        AppUtils.SearchFilterPanel(Modifier, state.filters.countActiveFilters()) {
            Column {
                FilterPanel(state, text, { viewModel.searchFilters.value = it }, {
                    viewModel.resetFilters(text)
                    onClearFilters()
                })
                TextButton(onClick = onEditFilters) { Text("Mes crit\u00e8res") }
            }
        }
    }
}

/** The listing's status rows: kind 0, the first page's error with a retry; 1, the footer (a spinner while the next page loads). */
class SearchStatusContent(private val viewModel: SearchViewModel, private val uiState: State<UiState>, private val kind: Int) {
    @Composable
    fun Content() {
        val state = uiState.value
        if (kind == 0) {
            Column {
                ErrorState(state.errorMessage)
                TextButton(onClick = { viewModel.search(searchArgs(state.filters, state.forcedGenre)) }) { Text("R\u00e9essayer") }
            }
        } else if (state.loadingMore) {
            LoadingIndicator()
        }
    }
}

/** The key of the result at an index: what [selector] reads from it. */
class ResultKey(private val kind: Int, private val selector: (PublicProfileDto) -> Any, private val results: List<PublicProfileDto>) : (Int) -> Any {
    override fun invoke(index: Int): Any = selector(results[index])
}

/** The content type of the result at an index: all results are of one type. */
class ResultContentType(private val kind: Int, private val results: List<PublicProfileDto>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = null
}

/** The result at an index: its card, which opens the fiche; its star bookmarks it. */
class ResultItemContent(
    private val results: List<PublicProfileDto>,
    private val onOpenProfile: (Any) -> Unit,
    private val viewModel: SearchViewModel,
    private val uiState: State<UiState>,
) {
    @Composable
    fun Content(index: Int) {
        val profile = results[index]
        SearchResultCard(profile, profile.id in uiState.value.bookmarkIds, { viewModel.toggleBookmark(profile.id) }) {
            onOpenProfile(profile.id)
        }
    }
}

/** The filter fields, one chip set per option list, and the city. */
@Composable
private fun FilterPanel(state: UiState, text: MutableState<String>, onChange: (SearchFilters) -> Unit, onReset: () -> Unit) {
    val f = state.filters
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        facet("Pays de r\u00e9sidence", state.countries, f.countryIds) { onChange(f.copy(countryIds = it)) }
        facet("Ethnie", state.ethnicities, f.ethnicityIds) { onChange(f.copy(ethnicityIds = it)) }
        facet("Statut matrimonial", state.maritalStatuses, f.maritalStatusIds) { onChange(f.copy(maritalStatusIds = it)) }
        facet("Religion", state.religions, f.religionIds) { onChange(f.copy(religionIds = it)) }
        facet("\u00c9cole / courant religieux", state.religiousSchools, f.religiousSchoolIds) { onChange(f.copy(religiousSchoolIds = it)) }
        facet("Savoir religieux", state.religiousKnowledge, f.religiousKnowledgeIds) { onChange(f.copy(religiousKnowledgeIds = it)) }
        OutlinedTextField(text.value, { text.value = it; onChange(f.copy(city = it)) }, Modifier.fillMaxWidth(), label = { Text("Ville") }, singleLine = true)
        TextButton(onClick = onReset) { Text("R\u00e9initialiser les filtres") }
    }
}

@Composable
private fun facet(label: String, options: List<CatalogItemDto>, selected: Set<String>, onChange: (Set<String>) -> Unit) {
    if (options.isEmpty()) return
    MultiChoiceChips(label, options.map { it.id to it.labelFr }, selected) { id ->
        onChange(if (id in selected) selected - id else selected + id)
    }
}

@Composable
private fun SearchResultCard(profile: PublicProfileDto, bookmarked: Boolean, onBookmark: () -> Unit, onOpen: () -> Unit) {
    AppCard(Modifier.clickable(onClick = onOpen)) {
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            Text(
                if (profile.isAnonymous || profile.publicAlias.isBlank()) "Anonyme" else profile.publicAlias,
                Modifier.weight(1f, fill = false),
                color = MaterialTheme.colorScheme.onSurface,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.SemiBold),
            )
            if (profile.verifiedBadge) VerifiedBadge(compact = true)
            Text(
                if (bookmarked) "\u2605" else "\u2606",
                Modifier.clickable(onClick = onBookmark),
                color = MaterialTheme.colorScheme.primary,
            )
        }
        val age = profile.ageYears?.toInt()?.takeIf { it > 0 }
        val country = listOfNotNull(profile.residenceCountryEmoji, profile.residenceCountryLabel).joinToString(" ").trim()
        val details = listOfNotNull(age?.let { "$it ans" }, country.ifBlank { null }, profile.maritalStatusLabel).joinToString(" \u00B7 ")
        if (details.isNotBlank()) {
            Text(details, color = LocalAppColors.current.textMuted, style = MaterialTheme.typography.bodySmall)
        }
        profile.seekingTeaser?.takeIf { it.isNotBlank() }?.let {
            Text(it, color = LocalAppColors.current.textSecondary, maxLines = 2, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.bodySmall)
        }
    }
}

/**
 * The search's arguments: each set facet under its field name, the trimmed city when not blank,
 * and the gender the listing shows.
 */
internal fun searchArgs(filters: SearchFilters, gender: Gender?): Map<String, Any?> = buildMap {
    fun put(name: String, ids: Set<String>) { if (ids.isNotEmpty()) put(name, ids.toList()) }
    put("ageBands", filters.ageBands)
    put("countryIds", filters.countryIds)
    put("ethnicityIds", filters.ethnicityIds)
    put("maritalStatusIds", filters.maritalStatusIds)
    put("marriageTimelines", filters.marriageTimelines)
    put("religionIds", filters.religionIds)
    put("religiousSchoolIds", filters.religiousSchoolIds)
    put("religiousKnowledgeIds", filters.religiousKnowledgeIds)
    put("educationLevels", filters.educationLevels)
    put("employmentStatuses", filters.employmentStatuses)
    put("wealthLevels", filters.wealthLevels)
    filters.city.trim().takeIf { it.isNotEmpty() }?.let { put("city", it) }
    gender?.let { put("gender", it.value) }
}
