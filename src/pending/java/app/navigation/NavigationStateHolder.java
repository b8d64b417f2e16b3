package app.navigation;

public abstract class NavigationStateHolder {
    /**
     * Starts at null; routeHolder wraps this same instance.
     */
    public static final p7.g0_2 currentRoute = app.flow.T_2.b(null);
    public static final app.flow.N_2 routeHolder = new app.flow.N_2(NavigationStateHolder.currentRoute);

}
