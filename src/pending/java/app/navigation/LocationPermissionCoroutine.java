/*
 * Single-step suspend lambda that asks for fine location permission once three conditions hold:
 * provider.f() is non-zero, permissionGranted is not true and permissionRequested is not true.
 * When they hold, it first sets locationRequested to true and then passes the ACCESS_FINE_LOCATION
 * permission string to service.w0. create rebinds the five captured values to a new continuation,
 * and invoke runs the body at once and returns Unit.
 */
package app.navigation;

import java.util.concurrent.atomic.AtomicBoolean;

public final class LocationPermissionCoroutine extends S6.SuspendLambda implements b7.Function2 {

    public final h.g_2 service;
    public final U.d0_2 provider;
    public final U.X_2 permissionGranted;
    public final U.X_2 permissionRequested;
    public final U.X_2 locationRequested;

    public LocationPermissionCoroutine(h.g_2 launcher, U.d0_2 source, U.X_2 grantedState, U.X_2 requestedState, U.X_2 locationState, Q6.Continuation continuation) {
        super(2, continuation);
        this.service = launcher;
        this.provider = source;
        this.permissionGranted = grantedState;
        this.permissionRequested = requestedState;
        this.locationRequested = locationState;
    }

    @Override
    public final Q6.Continuation create(Object obj, Q6.Continuation continuation) {
        return new LocationPermissionCoroutine(this.service, this.provider, this.permissionGranted, this.permissionRequested, this.locationRequested, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object completion) {
        LocationPermissionCoroutine coroutine = (LocationPermissionCoroutine) create((m7.CoroutineScope) obj, (Q6.Continuation) completion);
        M6.Unit unit = M6.Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        R6.CoroutineSingletons suspended = R6.CoroutineSingletons.COROUTINE_SUSPENDED;
        E3.B_2.a0(obj);
        AtomicBoolean atomicBoolean = LocationSync.inProgress;
        int groupCount = this.provider.f();
        M6.Unit unit = M6.Unit.INSTANCE;
        // All three tests must pass. For example, f() = 2 with both flags false makes the request,
        // while f() = 0 or either flag true returns with no side effects. Both flag states must
        // hold Booleans.
        if (groupCount != 0 && !((Boolean) this.permissionGranted.getValue()).booleanValue() && !((Boolean) this.permissionRequested.getValue()).booleanValue()) {
            Boolean trueValue = Boolean.TRUE;
            // The flag is set before w0 is called, so it is already true even if w0 throws.
            this.locationRequested.setValue(trueValue);
            this.service.w0("android.permission.ACCESS_FINE_LOCATION");
        }
        return unit;
    }
}
