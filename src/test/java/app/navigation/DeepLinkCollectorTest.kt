package app.navigation

import android.content.Context
import androidx.navigation.NavHostController
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.composable
import androidx.navigation.createGraph
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** S2: the screen shown is published as its web path, the one notification links name. */
@RunWith(RobolectricTestRunner::class)
class DeepLinkCollectorTest {
    @Test
    fun publishesTheWebPathOfTheCurrentRoute() = runBlocking {
        val nav = NavHostController(ApplicationProvider.getApplicationContext<Context>())
        nav.navigatorProvider.addNavigator(ComposeNavigator())
        nav.graph = nav.createGraph(startDestination = DemandesRoute.INSTANCE) {
            composable<DemandesRoute> {}
            composable<DiscussionRoute> {}
            composable("app.navigation.Inconnue") {}
        }
        DeepLinkCollector.INSTANCE.emit(nav.currentBackStackEntry!!)
        assertEquals("/mes-demandes", NavigationStateHolder.routeHolder.value)

        nav.navigate(DiscussionRoute("t1"))
        DeepLinkCollector.INSTANCE.emit(nav.currentBackStackEntry!!)
        assertEquals("/discussions/{id}", NavigationStateHolder.routeHolder.value)

        // A route with no web path leaves the last one in place.
        nav.navigate("app.navigation.Inconnue")
        DeepLinkCollector.INSTANCE.emit(nav.currentBackStackEntry!!)
        assertEquals("/discussions/{id}", NavigationStateHolder.routeHolder.value)
    }
}
