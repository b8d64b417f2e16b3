/*
 * Process-wide holder of the current web path, initially null. Writers set currentRoute, and
 * routeHolder exposes the same value read-only.
 */
package app.navigation;

public abstract class NavigationStateHolder {
    public static final kotlinx.coroutines.flow.MutableStateFlow currentRoute = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(null);
    public static final kotlinx.coroutines.flow.StateFlow routeHolder = kotlinx.coroutines.flow.FlowKt.asStateFlow(NavigationStateHolder.currentRoute);

}
