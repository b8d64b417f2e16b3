/*
 * Checks two parts of the connect flow, using plain lambdas in place of the server. The first is
 * ConnectAction's loading guard and its eligibility fallback. The second is how OfferTokenRequest
 * maps each Result onto the loading, success, quota and error states.
 */
package app.browse

import androidx.compose.runtime.mutableStateOf
import dev.convex.android.ConvexError
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

/** The connect button's guard and the acceptance-token offer after a sent request. */
class ConnectRequestTest {
    @Test
    fun connectRunsOnceWhileLoadingAndFallsBackWhenNotEligible() = runBlocking {
        var sends = 0
        var fallbacks = 0
        var eligible = true
        val action = ConnectAction(this, { eligible }, { fallbacks++ }, { sends++ })
        action.request()
        // This second request arrives while the first has set loading, so it sends nothing.
        action.request()
        // Lets the launched send run before the sends are counted.
        kotlinx.coroutines.yield()
        assertEquals(1, sends)
        // Clearing loading reopens the button. With eligibility now false, the third request runs
        // the fallback instead of sending.
        action.setLoading(false)
        eligible = false
        action.request()
        assertEquals(listOf(1, 1), listOf(sends, fallbacks))
    }

    @Test
    fun tokenOfferReportsSuccessQuotaAndMessage() = runBlocking {
        val loading = mutableStateOf(true)
        val success = mutableStateOf(false)
        val quota = mutableStateOf(false)
        val error = mutableStateOf<String?>(null)
        val offered = mutableListOf<String>()
        // A ConvexError whose data has code QUOTA_EXHAUSTED sets the quota flag and shows the
        // data's message.
        var answer: Result<Unit> = Result.failure(ConvexError("x", """{"code":"QUOTA_EXHAUSTED","message":"Plus de jetons."}"""))
        val offer = OfferTokenRequest({ offered += it; answer }, "req1", loading, success, quota, error)

        offer(this)
        assertEquals(listOf(false, false, true, "Plus de jetons."), listOf(loading.value, success.value, quota.value, error.value))

        // Any other failure clears the quota flag and shows the fixed retry message.
        answer = Result.failure(IllegalStateException())
        offer(this)
        assertEquals(listOf(false, "L'offre du token a échoué. Veuillez réessayer."), listOf(quota.value, error.value))

        answer = Result.success(Unit)
        offer(this)
        // Every call passes the same request id, so three offers record it three times.
        assertEquals(listOf(true, listOf("req1", "req1", "req1")), listOf(success.value, offered))
    }
}
