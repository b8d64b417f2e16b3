package app.notify

import androidx.navigation.NavController
import app.navigation.AbonnementRoute
import app.navigation.AccueilRoute
import app.navigation.AnnonceRoute
import app.navigation.ConnexionRoute
import app.navigation.DecouvrirRoute
import app.navigation.DemandesRoute
import app.navigation.DiscussionRoute
import app.navigation.FavorisRoute
import app.navigation.MaFicheRoute
import app.navigation.MesCriteresRoute
import app.navigation.MessagesRoute
import app.navigation.NotificationsRoute
import app.navigation.ParametresRoute
import app.navigation.ProfilRoute
import app.navigation.RechercherRoute
import app.navigation.RouteRegistry

/** The holder of the route a notification asked for (the container's notifier), as the shell's sheet body reads it. */
typealias Notifier = app.push.PushChannel

/** The screen a notification or an in-app link opens; [destination] is its navigation route. */
sealed interface PushRoute {
    val destination: Any

    /** A screen without argument. */
    data class Screen(override val destination: Any) : PushRoute

    /** A discussion thread. */
    data class Thread(val threadId: String) : PushRoute {
        override val destination: Any get() = DiscussionRoute(threadId)
    }

    /** A member's fiche. */
    data class Fiche(val ficheId: String) : PushRoute {
        override val destination: Any get() = AnnonceRoute(ficheId)
    }
}

/** Opens [route]'s screen. */
fun NavController.navigateTo(route: PushRoute) = navigate(route.destination)

/**
 * Reads a link's web path (`/discussions/<id>`, `/mes-demandes`, or the same on the web host)
 * as the screen to open, by the paths of [RouteRegistry]; null for a path with no screen here.
 */
fun parseRoute(url: String): PushRoute? {
    val path = url.trim()
        .substringBefore('#').substringBefore('?')
        .let { if ("://" in it) "/" + it.substringAfter("://").substringAfter('/', "") else it }
        .trimEnd('/')
        .ifEmpty { "/" }
    val segments = path.removePrefix("/").split('/')
    if (segments.size == 2 && segments[1].isNotBlank()) {
        when (segments[0]) {
            "discussions" -> return PushRoute.Thread(segments[1])
            "annonces" -> return PushRoute.Fiche(segments[1])
        }
    }
    @Suppress("UNCHECKED_CAST")
    val name = (RouteRegistry.routes as Map<String, String>).entries.firstOrNull { it.value == path }?.key
    val destination: Any = when (name) {
        "AccueilRoute" -> AccueilRoute.INSTANCE
        "ConnexionRoute" -> ConnexionRoute.INSTANCE
        "DecouvrirRoute" -> DecouvrirRoute.INSTANCE
        "RechercherRoute" -> RechercherRoute
        "DemandesRoute" -> DemandesRoute.INSTANCE
        "MessagesRoute" -> MessagesRoute
        "ProfilRoute" -> ProfilRoute
        "MesCriteresRoute" -> MesCriteresRoute.INSTANCE
        "AbonnementRoute" -> AbonnementRoute.INSTANCE
        "FavorisRoute" -> FavorisRoute
        "ParametresRoute" -> ParametresRoute
        "MaFicheRoute" -> MaFicheRoute
        "NotificationsRoute" -> NotificationsRoute
        else -> return null
    }
    return PushRoute.Screen(destination)
}
