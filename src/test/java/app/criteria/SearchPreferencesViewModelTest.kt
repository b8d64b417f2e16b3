/*
 * Tests SearchPreferencesViewModel against the in-process Convex deployment for this class's URL,
 * using real repositories. Each test seeds query results or raised errors on the deployment and
 * builds a view model. It waits on uiState, then drives edits and saves and reads the mutation
 * arguments the deployment recorded. The deployment is reset and the main dispatcher made
 * Unconfined before each test; tearDown hands the cache scope to resetMainAfter. Every wait is
 * bounded by a five-second timeout inside runBlocking.
 */
package app.criteria

import app.testing.resetMainAfter

import androidx.test.core.app.ApplicationProvider
import app.convex.CatalogRepository
import app.convex.ProfileRepository
import app.convex.SearchPreferencesRepository
import app.data.model.AgeBand
import app.storage.EncryptedFileCache
import dev.convex.android.ConvexClientWithAuth
import dev.convex.android.ConvexDeployment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.double
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import app.testing.NoSignIn

/** My search criteria, loaded into the form, edited and saved through SearchPreferencesViewModel. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class SearchPreferencesViewModelTest {
    /**
     * The URL differs from the other test classes' URLs, so the client built below and the
     * deployment handle here address the same deployment and no other.
     */
    private val url = "https://criteria-vm.convex.test"
    private val deployment = ConvexDeployment.at(url)
    /**
     * Scope for the encrypted file cache; its SupervisorJob keeps one failed child from cancelling
     * the others.
     */
    private val scope = CoroutineScope(SupervisorJob())
    private val noSignIn = NoSignIn

    @Before
    fun setUp() {
        // Clears what an earlier test seeded or recorded, which the single() and isEmpty() checks
        // on recorded calls depend on.
        deployment.reset()
        // With Unconfined as main, coroutines the view model launches start on the calling thread,
        // so the callsTo reads that follow a save do not wait.
        Dispatchers.setMain(Dispatchers.Unconfined)
    }

    @After
    fun tearDown() {
        resetMainAfter(emptyList(), scope)
    }

    /**
     * One client and one cache are shared by both repositories that take them; CatalogRepository
     * takes only the client.
     */
    private fun viewModel(): SearchPreferencesViewModel {
        val client = ConvexClientWithAuth(url, noSignIn)
        val cache = EncryptedFileCache(ApplicationProvider.getApplicationContext(), scope)
        return SearchPreferencesViewModel(
            SearchPreferencesRepository(client, cache), ProfileRepository(client, cache), CatalogRepository(client),
            MutableStateFlow(true),
        )
    }

    @Test
    fun savedCriteriaFillTheFormAndEditsAreSaved() = runBlocking {
        // One stored document with one age band, one country id, a city and one status preference
        // for m1, each of which must land in its own form field.
        deployment.setQuery(
            "searchPreferences:mine",
            """{"_id":"s1","soughtAgeBands":["BAND_26_35"],"soughtCountryIds":["ne"],"soughtCity":"Niamey",
               "statusPreferences":[{"maritalStatusId":"m1","acceptsPartnerChildren":true,"maxPartnerChildren":2}]}""",
        )
        val vm = viewModel()
        // Waits for the first loaded state: the band strings become an AgeBand set and
        // statusPreferences are keyed by maritalStatusId.
        val form = withTimeout(5_000) { vm.uiState.first { it.loaded } }.form
        assertEquals(setOf(AgeBand.BAND_26_35), form.ageBands)
        assertEquals(setOf("ne"), form.countryIds)
        assertEquals("Niamey", form.city)
        assertEquals(StatusPrefForm(acceptsPartnerChildren = true, maxPartnerChildren = 2), form.statusPrefs["m1"])

        // CriteriaStateUpdater(vm, 0) called with a band adds it to the form's bands, as the
        // two-element array sent below shows.
        CriteriaStateUpdater(vm, 0)(AgeBand.BAND_36_45)
        val edited = vm.form.value
        // Bands are mapped to their wire strings and sorted, so the sent array order is fixed:
        // BAND_26_35, then BAND_36_45.
        SaveCriteriaCoroutine(vm, mapOf("soughtAgeBands" to edited.ageBands.map { it.value }.sorted(), "soughtCity" to edited.city))
        // single() also proves that loading and editing sent no upsert before this save.
        val sent = deployment.callsTo("searchPreferences:upsertMine").single()
        assertEquals(JsonArray(listOf(JsonPrimitive("BAND_26_35"), JsonPrimitive("BAND_36_45"))), sent["soughtAgeBands"])
        // uiState is combined on whichever thread last emitted: wait for it rather than read it.
        withTimeout(5_000) { vm.uiState.first { it.saved } }

        // From here the upsert fails with FORBIDDEN and this message.
        deployment.raise("searchPreferences:upsertMine", "FORBIDDEN", "Non autorisé")
        CriteriaStateUpdater(vm, 9)("Zinder")
        // saving is set by hand, so the wait below passes only once the failure path has put it
        // back to false with an error shown.
        vm.saving.value = true
        SaveCriteriaCoroutine(vm, mapOf("soughtCity" to vm.form.value.city))
        assertFalse(withTimeout(5_000) { vm.uiState.first { it.errorMessage != null && !it.saving } }.saved)
    }

    @Test
    fun saveAsksAboutLivingWithChildrenThenSendsTheCheckedStatuses() = runBlocking {
        // A document holding only _id, so the form starts with no criteria.
        deployment.setQuery("searchPreferences:mine", """{"_id":"s1"}""")
        // Catalog answer for the MARITAL_STATUS kind only, with two statuses: m1 (DIVORCE) and m2
        // (MARIE).
        deployment.setQuery(
            "catalogItems:listByKind",
            """[{"_id":"m1","code":"DIVORCE","labelFr":"Divorcé(e)"},{"_id":"m2","code":"MARIE","labelFr":"Marié(e)"}]""",
            mapOf("kind" to "MARITAL_STATUS"),
        )
        val vm = viewModel()
        // statuses keeps the catalog order, so index 0 is m1 and index 1 is m2.
        val statuses = withTimeout(5_000) { vm.uiState.first { it.loaded && it.maritalStatuses.size == 2 } }.maritalStatuses
        vm.setStatusChecked(statuses[0], true)
        vm.setStatusChecked(statuses[1], true)
        // Sets a child count without the living-with-children answer, the case the first save must
        // refuse.
        vm.updateStatusPref(statuses[0]) { it.copy(acceptsPartnerChildren = true, maxPartnerChildren = 2) }
        vm.save()
        // A count of children without the living-with-them answer is refused before any call.
        assertFalse(withTimeout(5_000) { vm.uiState.first { it.errorMessage != null } }.saving)
        assertTrue(deployment.callsTo("searchPreferences:upsertMine").isEmpty())

        // Adds the missing answer to m1's preference; the second save then goes through.
        vm.updateStatusPref(statuses[0]) { it.copy(acceptsLivingWithPartnerChildren = true) }
        vm.save()
        withTimeout(5_000) { vm.uiState.first { it.saved } }
        // single() proves the refused save made no call.
        val sent = deployment.callsTo("searchPreferences:upsertMine").single()
        // The profile is not a woman's, so the MARIE status is left out.
        assertEquals(JsonArray(listOf(JsonPrimitive("m1"))), sent["soughtMaritalStatusIds"])
        val pref = (sent["statusPreferences"] as JsonArray).single().jsonObject
        // Read as a double, because the payload may carry the count as 2 or 2.0.
        assertEquals(2.0, pref["maxPartnerChildren"]!!.jsonPrimitive.double, 0.0)
        assertEquals(JsonPrimitive(true), pref["acceptsLivingWithPartnerChildren"])
        // No city was seeded or typed, and the key is left out of the payload.
        assertFalse(sent.containsKey("soughtCity"))
    }
}
