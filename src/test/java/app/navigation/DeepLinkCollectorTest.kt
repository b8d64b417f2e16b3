/*
 * Builds a NavHostController with a Compose navigator and a small graph of three typed routes and
 * one string route. It emits back-stack entries to DeepLinkCollector.INSTANCE and reads the path
 * published in NavigationStateHolder.routeHolder. routeHolder is shared state, so the order of
 * steps matters: the last assertion depends on the value the previous step left behind. A second
 * test checks how parseRoute maps paths to PushRoute values, including null for an unknown path.
 */
package app.navigation

import android.content.Context
import androidx.navigation.NavHostController
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.composable
import androidx.navigation.createGraph
import androidx.navigation.toRoute
import app.notify.PushRoute
import app.notify.navigateTo
import app.notify.parseRoute
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The screen shown is published as its web path, the one notification links name. */
@RunWith(RobolectricTestRunner::class)
class DeepLinkCollectorTest {
    @Test
    fun publishesTheWebPathOfTheCurrentRoute() = runBlocking {
        val nav = NavHostController(ApplicationProvider.getApplicationContext<Context>())
        // composable destinations need a ComposeNavigator registered before the graph is created.
        nav.navigatorProvider.addNavigator(ComposeNavigator())
        nav.graph = nav.createGraph(startDestination = DemandesRoute.INSTANCE) {
            composable<DemandesRoute> {}
            composable<DiscussionRoute> {}
            composable<FavorisRoute> {}
            // A string route with no web path of its own.
            composable("app.navigation.Inconnue") {}
        }
        // The start destination is the current entry here.
        DeepLinkCollector.INSTANCE.emit(nav.currentBackStackEntry!!)
        assertEquals("/mes-demandes", NavigationStateHolder.routeHolder.value)

        // A notification's link opens its thread.
        nav.navigate(parseRoute("https://app.example/discussions/t1?from=push")!!.destination)
        assertEquals("t1", nav.currentBackStackEntry!!.toRoute<DiscussionRoute>().threadId)
        DeepLinkCollector.INSTANCE.emit(nav.currentBackStackEntry!!)
        // The published value is the route's pattern with its placeholder, not the concrete id.
        assertEquals("/discussions/{id}", NavigationStateHolder.routeHolder.value)

        // A link to a screen without argument opens it under its own path.
        nav.navigateTo(parseRoute("/favoris")!!)
        DeepLinkCollector.INSTANCE.emit(nav.currentBackStackEntry!!)
        assertEquals("/favoris", NavigationStateHolder.routeHolder.value)

        // A route with no web path leaves the last one in place.
        nav.navigate("app.navigation.Inconnue")
        DeepLinkCollector.INSTANCE.emit(nav.currentBackStackEntry!!)
        // The path left by the previous step stays in place.
        assertEquals("/favoris", NavigationStateHolder.routeHolder.value)
    }

    @Test
    fun readsLinksAsScreens() {
        // A trailing slash is accepted.
        assertEquals(PushRoute.Screen(DemandesRoute.INSTANCE), parseRoute("/mes-demandes/"))
        assertEquals(PushRoute.Fiche("f2"), parseRoute("/annonces/f2"))
        // Without an id, /annonces maps to the search screen; with an id, it maps to a Fiche.
        assertEquals(PushRoute.Screen(RechercherRoute), parseRoute("/annonces"))
        // An unknown path gives null rather than a fallback screen.
        assertNull(parseRoute("/inconnu"))
    }
}
