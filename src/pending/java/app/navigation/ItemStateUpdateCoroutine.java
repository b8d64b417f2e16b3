/*
 * Single-step suspend lambda that copies a route destination's label into a state holder. A null
 * destination leaves the state unchanged. create makes a fresh copy bound to a new continuation,
 * and invoke runs that copy straight through without suspending and returns Unit.
 */
package app.navigation;

import java.util.List;

public final class ItemStateUpdateCoroutine extends S6.SuspendLambda implements b7.Function2 {

    public final RouteDestination item;
    public final U.X_2 state;

    public ItemStateUpdateCoroutine(RouteDestination routeDestination, U.X_2 selectedState, Q6.Continuation continuation) {
        super(2, continuation);
        this.item = routeDestination;
        this.state = selectedState;
    }

    @Override
    public final Q6.Continuation create(Object obj, Q6.Continuation continuation) {
        return new ItemStateUpdateCoroutine(this.item, this.state, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object completion) {
        ItemStateUpdateCoroutine coroutine = (ItemStateUpdateCoroutine) create((m7.CoroutineScope) obj, (Q6.Continuation) completion);
        M6.Unit unit = M6.Unit.INSTANCE;
        // invoke discards whatever invokeSuspend returns and always reports Unit.
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        R6.CoroutineSingletons suspended = R6.CoroutineSingletons.COROUTINE_SUSPENDED;
        E3.B_2.a0(obj);
        RouteDestination routeDestination = this.item;
        // With no destination, the state keeps whatever label it held before.
        if (routeDestination != null) {
            List tabs = NavigationTabs.tabs;
            this.state.setValue(routeDestination.label);
        }
        return M6.Unit.INSTANCE;
    }
}
