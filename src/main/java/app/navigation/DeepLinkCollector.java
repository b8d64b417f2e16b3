/*
 * Flow collector that turns each emitted navigation back-stack entry into a web path. It reduces
 * the destination's route string to a simple class name, looks that name up in
 * RouteRegistry.routes and publishes any hit to NavigationStateHolder.currentRoute. A null route,
 * a blank route or an unregistered name leaves the published value as it was.
 */
package app.navigation;

import java.util.Map;

public final class DeepLinkCollector implements kotlinx.coroutines.flow.FlowCollector {
    public static final DeepLinkCollector INSTANCE = new DeepLinkCollector();

    @Override
    public final Object emit(Object obj, kotlin.coroutines.Continuation continuation) {
        androidx.navigation.NavBackStackEntry navBackStackEntry = (androidx.navigation.NavBackStackEntry) obj;
        kotlinx.coroutines.flow.MutableStateFlow currentRoute = NavigationStateHolder.currentRoute;
        String identifier = navBackStackEntry.getDestination().getRoute();
        Object routes = RouteRegistry.routes;
        String routeName;
        if (identifier != null) {
            routeName = kotlin.text.StringsKt.trim((CharSequence) identifier).toString();
        } else {
            routeName = null;
        }
        // A null route is turned into an empty string, so the single length check below covers
        // both null and blank routes.
        if (routeName == null) {
            routeName = "";
        }
        String path;
        if (routeName.length() == 0) {
            path = null;
        } else {
            // Looks up the web path registered for the destination's route class
            String withoutArgs = kotlin.text.StringsKt.substringBefore(routeName, '/', routeName);
            // Example: "pkg.AnnonceRoute/{id}?x=1" is cut at '/' to "pkg.AnnonceRoute". The '?'
            // step leaves it unchanged, the last-dot step gives "AnnonceRoute", and the lookup
            // returns "/annonces/{id}".
            String qualifiedName = kotlin.text.StringsKt.substringBefore(withoutArgs, '?', withoutArgs);
            String simpleName = kotlin.text.StringsKt.substringAfterLast(qualifiedName, '.', qualifiedName);
            path = (String) ((Map) RouteRegistry.routes).get(simpleName);
        }
        // When there is no mapping, the previous path is kept rather than set to null.
        if (path != null) {
            kotlinx.coroutines.flow.MutableStateFlow routeState = NavigationStateHolder.currentRoute;
            routeState.setValue(path);
        }
        return kotlin.Unit.INSTANCE;
    }
}
