package app.navigation;

import java.util.Map;

public final class DeepLinkCollector implements app.flow.FlowCollector {
    public static final DeepLinkCollector INSTANCE = new DeepLinkCollector();

    @Override
    public final Object emit(Object obj, Q6.Continuation continuation) {
        // Runs for every emitted back stack entry. A null or empty route, or one with no registry
        // entry, leaves currentRoute as it was.
        h3.j_2 navBackStackEntry = (h3.j_2) obj;
        p7.g0_2 currentRoute = NavigationStateHolder.currentRoute;
        String identifier = (String) navBackStackEntry.p.p.e;
        Object routes = RouteRegistry.routes;
        String routeName;
        if (identifier != null) {
            routeName = j7.l_2.t1(identifier).toString();
        } else {
            routeName = null;
        }
        // Folding null into the empty string lets one length check cover both cases.
        if (routeName == null) {
            routeName = "";
        }
        String path;
        if (routeName.length() == 0) {
            path = null;
        } else {
            // Looks up the web path registered for the destination's route class
            String qualifiedName = j7.l_2.q1(j7.l_2.q1(routeName, '/'), '?');
            String simpleName = j7.l_2.p1('.', qualifiedName, qualifiedName);
            path = (String) ((Map) RouteRegistry.routes).get(simpleName);
        }
        if (path != null) {
            p7.g0_2 routeState = NavigationStateHolder.currentRoute;
            routeState.f(null, path);
        }
        return M6.Unit.INSTANCE;
    }
}
