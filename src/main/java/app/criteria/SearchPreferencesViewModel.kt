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

}
