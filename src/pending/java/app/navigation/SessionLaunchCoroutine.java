/*
 * Suspend lambda that, when run, passes three new coroutine bodies to m7.y_2.A, each with the
 * scope it was invoked on. ConnectionStateLoader and ConnectionStateObserver also receive the
 * AppContainer, and ConnectionStateTimeout does not. create keeps the receiver in the scope field
 * for invokeSuspend to cast back, and invoke runs a fresh copy straight through.
 */
package app.navigation;

import app.di.AppContainer;

public final class SessionLaunchCoroutine extends S6.SuspendLambda implements b7.Function2 {

    public final AppContainer session;
    public Object scope;

    public SessionLaunchCoroutine(AppContainer appContainer, Q6.Continuation continuation) {
        super(2, continuation);
        this.session = appContainer;
    }

    @Override
    public final Q6.Continuation create(Object obj, Q6.Continuation continuation) {
        SessionLaunchCoroutine coroutine = new SessionLaunchCoroutine(this.session, continuation);
        // invokeSuspend has no parameter for the receiver, so it is kept on the new copy here.
        coroutine.scope = obj;
        return coroutine;
    }

    @Override
    public final Object invoke(Object obj, Object completion) {
        // The receiver must be a U.l0_2, or this cast throws before any work is done.
        SessionLaunchCoroutine coroutine = (SessionLaunchCoroutine) create((U.l0_2) obj, (Q6.Continuation) completion);
        M6.Unit unit = M6.Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        R6.CoroutineSingletons suspended = R6.CoroutineSingletons.COROUTINE_SUSPENDED;
        E3.B_2.a0(obj);
        U.l0_2 scope = (U.l0_2) this.scope;
        AppContainer appContainer = this.session;
        // The calls are made in the order loader, observer, timeout, and all three get the same
        // scope object.
        m7.y_2.A(scope, null, new ConnectionStateLoader(appContainer, scope, null), 3);
        m7.y_2.A(scope, null, new ConnectionStateObserver(appContainer, scope, null), 3);
        m7.y_2.A(scope, null, new ConnectionStateTimeout(scope, null), 3);
        return M6.Unit.INSTANCE;
    }
}
