package app.navigation

import androidx.test.core.app.ApplicationProvider
import app.convex.ProfileRepository
import app.storage.EncryptedFileCache
import dev.convex.android.ConvexClientWithAuth
import dev.convex.android.ConvexDeployment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import app.testing.NoSignIn

/** Role block: the signed-in profile's role level decides, from the synced profile and from the one saved on the device. */
@RunWith(RobolectricTestRunner::class)
class RoleAccessTest {
    private val url = "https://roles.convex.test"
    private val deployment = ConvexDeployment.at(url).also { it.reset() }
    private val scope = CoroutineScope(SupervisorJob())
    private val noSignIn = NoSignIn
    private val repo = ProfileRepository(ConvexClientWithAuth(url, noSignIn), EncryptedFileCache(ApplicationProvider.getApplicationContext(), scope))

    @After
    fun stop() = scope.cancel()

    @Test
    fun staffRolesAreBlockedAndMembersAllowed() = runBlocking {
        deployment.setQuery("userProfiles:me", """{"_id":"p1","roleLevel":80}""")
        assertEquals(ConnectionState.BLOCKED, withTimeout(5_000) { repo.connectionFlow().first() })
        // The synced profile is saved on the device: the next start reads the role from it first,
        // then follows the synced one.
        withTimeout(5_000) { while (repo.loadCachedProfile() == null) delay(20) }
        deployment.setQuery("userProfiles:me", """{"_id":"p1","roleLevel":79.9}""")
        assertEquals(
            listOf(ConnectionState.BLOCKED, ConnectionState.ALLOWED),
            withTimeout(5_000) { repo.connectionFlow().take(2).toList() },
        )
    }
}
