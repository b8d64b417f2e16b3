/*
 * Single-step suspend lambda that consumes one pending push result. When resultFlow holds a
 * PushResult, it passes that result and the target h3.y_2 to ChatComponents.handleEvent, then sets
 * the notifier's PushChannel state to null. A null value does nothing.
 */
package app.navigation;

import app.chat2.ChatComponents;
import app.di.AppContainer;
import app.push.PushChannel;
import app.push.PushResult;

public final class ResultConsumerCoroutine extends S6.SuspendLambda implements b7.Function2 {

    public final U.X_2 resultFlow;
    public final h3.y_2 target;
    public final AppContainer stateHolder;

    public ResultConsumerCoroutine(U.X_2 resultState, h3.y_2 navController, AppContainer appContainer, Q6.Continuation continuation) {
        super(2, continuation);
        this.resultFlow = resultState;
        this.target = navController;
        this.stateHolder = appContainer;
    }

    @Override
    public final Q6.Continuation create(Object obj, Q6.Continuation continuation) {
        return new ResultConsumerCoroutine(this.resultFlow, this.target, this.stateHolder, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object completion) {
        ResultConsumerCoroutine coroutine = (ResultConsumerCoroutine) create((m7.CoroutineScope) obj, (Q6.Continuation) completion);
        M6.Unit unit = M6.Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        R6.CoroutineSingletons suspended = R6.CoroutineSingletons.COROUTINE_SUSPENDED;
        E3.B_2.a0(obj);
        // The cast requires resultFlow to hold a PushResult or null.
        PushResult event = (PushResult) this.resultFlow.getValue();
        if (event != null) {
            ChatComponents.handleEvent(this.target, event);

            ((PushChannel) this.stateHolder.notifier.getValue()).state.setValue(null);
        }
        return M6.Unit.INSTANCE;
    }
}
