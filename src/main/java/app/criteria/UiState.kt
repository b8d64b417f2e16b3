/*
 * Carries the criteria screen state; the view model rebuilds it whenever any of its thirteen
 * source flows emits.
 */
package app.criteria

import app.data.model.CatalogItemDto
import app.data.model.Gender

typealias CatalogItem = CatalogItemDto

/**
 * isFemme stays false while no profile gender is known.
 */
data class UiState(
    val loaded: Boolean,
    val form: CriteriaForm,
    val derivedSoughtGender: Gender?,
    val isFemme: Boolean,
    val maritalStatuses: List<CatalogItem>,
    val countries: List<CatalogItem>,
    val ethnicities: List<CatalogItem>,
    val religions: List<CatalogItem>,
    val religiousSchools: List<CatalogItem>,
    val religiousKnowledge: List<CatalogItem>,
    val saving: Boolean,
    val saved: Boolean,
    val errorMessage: String?,
)
