package app.criteria

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.convex.CatalogRepository
import app.convex.ProfileRepository
import app.convex.SearchPreferencesRepository
import app.data.model.Gender
import app.data.model.PreferenceType
import app.data.model.SearchPreferencesDto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * ViewModel des critères de recherche. Le formulaire charge d'abord le cache
 * (affichage immédiat), puis suit les préférences live une fois connecté.
 */
class SearchPreferencesViewModel(
    internal val searchPreferencesRepository: SearchPreferencesRepository,
    private val profileRepository: ProfileRepository,
    private val catalogRepository: CatalogRepository,
    private val authState: StateFlow<Boolean>,
) : ViewModel() {

    internal val form = MutableStateFlow(CriteriaForm())
    private val _formLoaded = MutableStateFlow(false)
    private val profile = MutableStateFlow<SearchPreferencesDto?>(null)
    internal val selectedProfile = MutableStateFlow<Gender?>(null)
    internal val maritalStatuses = MutableStateFlow<List<CatalogItem>>(emptyList())
    private val countries = MutableStateFlow<List<CatalogItem>>(emptyList())
    private val ethnicities = MutableStateFlow<List<CatalogItem>>(emptyList())
    private val religions = MutableStateFlow<List<CatalogItem>>(emptyList())
    private val religiousSchools = MutableStateFlow<List<CatalogItem>>(emptyList())
    private val religiousKnowledge = MutableStateFlow<List<CatalogItem>>(emptyList())
    /**
     * Internal so SaveCriteriaCoroutine, in another file, can set them.
     */
    internal val saving = MutableStateFlow(false)
    internal val saved = MutableStateFlow(false)
    internal val errorMessage = MutableStateFlow<String?>(null)

    /** Un seul flow combiné : chaque émission relit la valeur à jour des autres. */
    val uiState: StateFlow<UiState> = combine(
        listOf(
            _formLoaded, form, profile, selectedProfile,
            maritalStatuses, countries, ethnicities, religions,
            religiousSchools, religiousKnowledge, saving, saved, errorMessage,
        )
    ) { values ->
        val loaded = values[0] as Boolean
        // Indices follow the order of the list passed to combine; reordering that list without
        // updating them makes these casts fail.
        val formValue = values[1] as CriteriaForm
        val profileValue = values[2] as SearchPreferencesDto?
        val selectedGender = values[3] as Gender?
        // isFemme comes from the feed profile and stays false until it emits; derivedSoughtGender
        // comes from the saved preferences.
        UiState(
            loaded = loaded,
            form = formValue,
            derivedSoughtGender = profileValue?.derivedSoughtGender,
            isFemme = selectedGender == Gender.FEMME,
            maritalStatuses = values[4] as List<CatalogItem>,
            countries = values[5] as List<CatalogItem>,
            ethnicities = values[6] as List<CatalogItem>,
            religions = values[7] as List<CatalogItem>,
            religiousSchools = values[8] as List<CatalogItem>,
            religiousKnowledge = values[9] as List<CatalogItem>,
            saving = values[10] as Boolean,
            saved = values[11] as Boolean,
            errorMessage = values[12] as String?,
        )
    }
        .stateIn(
            viewModelScope, SharingStarted.Eagerly,
            UiState(
                loaded = false,
                form = CriteriaForm(),
                derivedSoughtGender = null,
                isFemme = false,
                maritalStatuses = emptyList(),
                countries = emptyList(),
                ethnicities = emptyList(),
                religions = emptyList(),
                religiousSchools = emptyList(),
                religiousKnowledge = emptyList(),
                saving = false,
                saved = false,
                errorMessage = null,
            ),
        )

    /**
     * Both coroutines start together, so cached data can show before sign-in completes.
     */
    init {
        viewModelScope.launch {
            // Cache values never replace live ones: each is written only if the live flow has not
            // filled it first.
            searchPreferencesRepository.fetchCached()?.let { cached ->
                if (profile.value == null) profile.value = cached
                if (!_formLoaded.value) {
                    form.value = toProfileModel(cached)
                    _formLoaded.value = true
                }
            }
        }
        viewModelScope.launch {
            // Attend que l'utilisateur soit connecté avant de suivre les données live.
            authState.filter { it }.first()
            // Each collector runs in its own child coroutine because collect suspends until its
            // flow completes, which would block the ones after it.
            launch {
                searchPreferencesRepository.observe()
                    .collect { r ->
                        // A failed result is ignored; the view model keeps its previous state.
                        val it = r.getOrElse { return@collect }
                        profile.value = it
                        // The form is seeded once, from whichever of cache or live data arrives
                        // first; later emissions refresh profile but leave user edits untouched.
                        if (!_formLoaded.value) {
                            form.value = toProfileModel(it)
                            _formLoaded.value = true
                        }
                    }
            }
            launch {
                profileRepository.feedFlow().collect { r ->
                    // Only the gender is kept; a failed result is ignored.
                    if (r.isSuccess) selectedProfile.value = r.getOrNull()?.gender
                }
            }
            collectCatalog(PreferenceType.MARITAL_STATUS, maritalStatuses)
            collectCatalog(PreferenceType.RESIDENCE_COUNTRY, countries)
            collectCatalog(PreferenceType.ETHNICITY, ethnicities)
            collectCatalog(PreferenceType.RELIGION, religions)
            collectCatalog(PreferenceType.RELIGIOUS_SCHOOL, religiousSchools)
            collectCatalog(PreferenceType.RELIGIOUS_KNOWLEDGE, religiousKnowledge)
        }
    }

    /**
     * Extension on the caller's scope, so each catalog collector is a child of the post-login
     * coroutine and starts only after sign-in.
     */
    private fun CoroutineScope.collectCatalog(
        kind: PreferenceType,
        target: MutableStateFlow<List<CatalogItem>>,
    ) {
        launch { catalogRepository.observeCatalogItemsByKind(kind).collect { target.value = it } }
    }

    /**
     * Any edit clears saved, so a previous success no longer shows against changed values.
     */
    fun updateForm(transform: CriteriaForm.() -> CriteriaForm) {
        saved.value = false
        form.update { it.transform() }
    }

    /** Saves the form (was ActionReference kind 2): a repeated tap while saving does nothing. */
    fun save() {
        if (!saving.value) {
            saved.value = false
            errorMessage.value = null
            // The ids of statuses whose code is "MARIE" are the polygamous statuses, which
            // get the co-wife fields and skip the living-with-children rule.
            val polyId = maritalStatuses.value.filter {
                it.code == "MARIE"
            }.map {
                it.itemId
            }.toSet()
            val form2 = form.value
            // For example, a non-MARIE status with acceptsPartnerChildren true,
            // maxPartnerChildren 2 and acceptsLivingWithPartnerChildren null fails the
            // check; setting the maximum to 0 or acceptsPartnerChildren to false passes.
            val missingLiving = form2.statusPrefs.any { (statusId, sp) ->
                statusId !in polyId && sp.acceptsPartnerChildren != false && (sp.maxPartnerChildren ?: 0) > 0 && sp.acceptsLivingWithPartnerChildren == null
            }
            if (missingLiving) {
                errorMessage.value =
                    "Pour chaque statut non marié où vous fixez un nombre d'enfants accepté, précisez si vous acceptez de vivre avec ces enfants sous le même toit."
                // Returning before saving is set leaves the form ready to submit again
                // once the answer is filled in.
                return
            }
            saving.value = true
            val isWife = selectedProfile.value == Gender.FEMME
            // Only a FEMME profile keeps MARIE statuses; for other profiles those statuses
            // leave both the preferences and soughtMaritalStatusIds.
            val kept = if (isWife) form2.statusPrefs else form2.statusPrefs.filterKeys { it !in polyId }
            val statusPrefWires = kept.map { (statusId, sp) ->
                val isPolygamous = statusId in polyId
                buildMap {
                    put("maritalStatusId", statusId)
                    sp.acceptsPartnerChildren?.let { put("acceptsPartnerChildren", it) }
                    // An explicit false means no children are accepted, so the count is
                    // left out even when one is stored.
                    val zero = sp.acceptsPartnerChildren == false
                    val count = sp.maxPartnerChildren
                    // The count is sent as a Double. A non-MARIE status with true, 2 and
                    // true gives maritalStatusId, acceptsPartnerChildren true,
                    // maxPartnerChildren 2.0 and acceptsLivingWithPartnerChildren true.
                    if (!zero && count != null) put("maxPartnerChildren", count.toDouble())
                    if (!isPolygamous && !zero && (count ?: 0) > 0) {
                        sp.acceptsLivingWithPartnerChildren?.let {
                            put(
                                "acceptsLivingWithPartnerChildren", it
                            )
                        }
                    }
                    // maxCoWives and polygamyArrangement are sent only for MARIE statuses
                    // of a FEMME profile, and only when they are set.
                    if (isPolygamous && isWife) sp.maxCoWives?.let { put("maxCoWives", it.toDouble()) }
                    if (isPolygamous && isWife) sp.polygamyArrangement?.let {
                        put(
                            "polygamyArrangement", it.code
                        )
                    }
                }
            }
            val body = buildMap {
                put(
                    "soughtMaritalStatusIds", kept.keys.toList()
                )
                // Sorting with an EnumComparator gives the enum lists a fixed order,
                // whatever order the sets hold.
                put("soughtAgeBands", form2.ageBands.sortedWith(EnumComparator(0)).map { it.value })
                put("soughtCountryIds", form2.countryIds.toList())
                put("soughtEthnicityIds", form2.ethnicityIds.toList())
                // This key is always sent as an empty list.
                put("soughtMarriageTimelines", emptyList<String>())
                put("soughtReligionIds", form2.religionIds.toList())
                put("soughtReligiousSchoolIds", form2.religiousSchoolIds.toList())
                put("soughtReligiousKnowledgeIds", form2.religiousKnowledgeIds.toList())
                put("soughtEducationLevels", form2.educationLevels.sortedWith(EnumComparator(1)).map { it.code })
                put("soughtEmploymentStatuses", form2.employmentStatuses.sortedWith(EnumComparator(2)).map { it.code })
                put("soughtWealthLevels", form2.wealthLevels.sortedWith(EnumComparator(3)).map { it.code })
                // The statusPreferences key is left out entirely when no status remains.
                if (statusPrefWires.isNotEmpty()) put("statusPreferences", statusPrefWires)
                // A city that is empty after trimming is left out rather than sent as an
                // empty string.
                val cityTrimmed = form2.city.trim().toString().ifEmpty { null }
                if (cityTrimmed != null) put("soughtCity", cityTrimmed)
            }
            // saving stays true when this returns; nothing in this branch resets it.
            viewModelScope.launch {
                SaveCriteriaCoroutine(this@SearchPreferencesViewModel, body)
            }
        }
    }

    /** Checks or unchecks one marital status (StatusChangeHandler mode 0). */
    fun setStatusChecked(status: CatalogItem, checked: Boolean) = StatusChangeHandler(this, status, 0)(checked)

    /** Applies a patch to one status' preferences (StatusChangeHandler mode 1). */
    fun updateStatusPref(status: CatalogItem, patch: (StatusPrefForm) -> StatusPrefForm) =
        StatusChangeHandler(this, status, 1)(patch)

}
