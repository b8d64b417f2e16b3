package app.filter

/**
 * An all-default instance counts zero active filters, and resetFilters relies on that.
 */
data class SearchFilters(
    val ageBands: Set<String> = emptySet(),
    val countryIds: Set<String> = emptySet(),
    val ethnicityIds: Set<String> = emptySet(),
    val maritalStatusIds: Set<String> = emptySet(),
    val marriageTimelines: Set<String> = emptySet(),
    val religionIds: Set<String> = emptySet(),
    val religiousSchoolIds: Set<String> = emptySet(),
    val religiousKnowledgeIds: Set<String> = emptySet(),
    val educationLevels: Set<String> = emptySet(),
    val employmentStatuses: Set<String> = emptySet(),
    val wealthLevels: Set<String> = emptySet(),
    val city: String = ""
) {
    /** The count of active filters, as the listing's empty item reads it. */
    val size: Int get() = countActiveFilters()

    /** Number of filter facets that are set (any pick within a facet counts as one). */
    fun countActiveFilters(): Int {
        val facets = listOf(
            ageBands, countryIds, ethnicityIds, maritalStatusIds, marriageTimelines,
            religionIds, religiousSchoolIds, religiousKnowledgeIds, educationLevels,
            employmentStatuses, wealthLevels
        )
        // The city counts only if non-blank after trimming. For example, ageBands={"a"},
        // countryIds={"x","y"} and city=" " give 2.
        return facets.count { it.isNotEmpty() } + (if (city.trim().isNotEmpty()) 1 else 0)
    }
}
