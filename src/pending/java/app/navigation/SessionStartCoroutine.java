/*
 * Suspend lambda that takes the CallController from the session's getHangupAction. Only while the
 * controller's startJob is null, it passes a new ObserveCallsLambda over that controller to
 * m7.y_2.A on the controller's own scope and stores the result in startJob. invoke builds a fresh
 * copy and runs it straight through.
 */
package app.navigation;

import app.call.CallController;
import app.call.ObserveCallsLambda;
import app.di.AppContainer;

public final class SessionStartCoroutine extends S6.SuspendLambda implements b7.Function2 {

    public final AppContainer session;

    public SessionStartCoroutine(AppContainer appContainer, Q6.Continuation continuation) {
        super(2, continuation);
        this.session = appContainer;
    }

    @Override
    public final Q6.Continuation create(Object obj, Q6.Continuation continuation) {
        return new SessionStartCoroutine(this.session, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object completion) {
        SessionStartCoroutine coroutine = (SessionStartCoroutine) create((m7.CoroutineScope) obj, (Q6.Continuation) completion);
        M6.Unit unit = M6.Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        R6.CoroutineSingletons suspended = R6.CoroutineSingletons.COROUTINE_SUSPENDED;
        E3.B_2.a0(obj);
        CallController controller = this.session.getHangupAction();
        // Once startJob is set, later runs leave it in place and do nothing.
        if (controller.startJob == null) {
            ObserveCallsLambda observer = new ObserveCallsLambda(controller, null);

            controller.startJob = m7.y_2.A(controller.scope, null, observer, 3);
        }
        return M6.Unit.INSTANCE;
    }
}
