package app.filter

import app.util3.AppUtils
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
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
import androidx.compose.runtime.setValue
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
import app.ui.components.EmptyState
import app.ui.components.MultiChoiceChips
import app.ui.profile.ErrorState

/**
 * The search tab (written from its caller and SearchViewModel's state; the decompiled body is not in
 * the tree, only its list builder SearchResultsContent and the rows ItemContent): the section header
 * with the token counts, the filter panel, then the listing with its loading, error, empty and
 * next-page rows. The listing follows the filters: each change reruns the search.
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
    val state by viewModel.uiState.collectAsState()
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
    val activeCount = state.filters.countActiveFilters()
    LazyColumn(
        Modifier.fillMaxSize(),
        state = listState,
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        item(key = "__header") {
            SectionItemContent(remainingTokens, onBuyTokens, bonusTokens, onOpenSubscription, 0).Content()
        }
        item(key = "__filters") {
            AppUtils.SearchFilterPanel(Modifier, activeCount) {
                Column {
                    FilterPanel(state, { viewModel.searchFilters.value = it }, {
                        viewModel.resetFilters()
                        onClearFilters()
                    })
                    TextButton(onClick = onEditFilters) { Text("Mes crit\u00e8res") }
                }
            }
        }
        if (!state.initialLoaded && state.errorMessage == null) {
            item(key = "__loading") { with(ItemContent.loading) { Content() } }
        } else if (!state.initialLoaded) {
            item(key = "__error") {
                Column {
                    ErrorState(state.errorMessage)
                    TextButton(onClick = { viewModel.search(searchArgs(state.filters, state.forcedGenre)) }) { Text("R\u00e9essayer") }
                }
            }
        } else if (state.results.isEmpty()) {
            item(key = "__empty") {
                Column {
                    EmptyState(
                        "Aucune fiche ne correspond",
                        message = "Aucune annonce ne correspond \u00e0 ces crit\u00e8res pour le moment. " +
                            "\u00c9largissez votre recherche ou revenez plus tard : de nouveaux profils " +
                            "sont v\u00e9rifi\u00e9s r\u00e9guli\u00e8rement.",
                    )
                    // The reset action appears only when filters are active.
                    if (activeCount > 0) {
                        TextButton(onClick = { viewModel.resetFilters() }) { Text("R\u00e9initialiser les filtres") }
                    }
                }
            }
        } else {
            items(state.results, key = { it.id }) { profile ->
                SearchResultCard(profile, profile.id in state.bookmarkIds) { onOpenProfile(profile.id) }
            }
            // An error after the first page: loaded results stay and the row sits above the footer.
            if (state.errorMessage != null) {
                item(key = "__page_error") { with(ItemContent.pageError) { Content() } }
            }
            if (state.loadingMore) {
                item(key = "__footer") { LoadingIndicator() }
            }
        }
    }
}

/** The filter fields, one chip set per option list, and the city. */
@Composable
private fun FilterPanel(state: UiState, onChange: (SearchFilters) -> Unit, onReset: () -> Unit) {
    val f = state.filters
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        facet("Pays de r\u00e9sidence", state.countries, f.countryIds) { onChange(f.copy(countryIds = it)) }
        facet("Ethnie", state.ethnicities, f.ethnicityIds) { onChange(f.copy(ethnicityIds = it)) }
        facet("Statut matrimonial", state.maritalStatuses, f.maritalStatusIds) { onChange(f.copy(maritalStatusIds = it)) }
        facet("Religion", state.religions, f.religionIds) { onChange(f.copy(religionIds = it)) }
        facet("\u00c9cole / courant religieux", state.religiousSchools, f.religiousSchoolIds) { onChange(f.copy(religiousSchoolIds = it)) }
        facet("Savoir religieux", state.religiousKnowledge, f.religiousKnowledgeIds) { onChange(f.copy(religiousKnowledgeIds = it)) }
        OutlinedTextField(f.city, { onChange(f.copy(city = it)) }, Modifier.fillMaxWidth(), label = { Text("Ville") }, singleLine = true)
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
private fun SearchResultCard(profile: PublicProfileDto, bookmarked: Boolean, onOpen: () -> Unit) {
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
            if (bookmarked) Text("\u2605", color = MaterialTheme.colorScheme.primary)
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
