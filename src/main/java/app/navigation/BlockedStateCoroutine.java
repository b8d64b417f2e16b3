package app.navigation;

/**
 * Checks once per run and never suspends, so later state changes need another run to trigger
 * onBlocked.
 */
public final class BlockedStateCoroutine extends S6.SuspendLambda implements b7.Function2 {

    public final b7.Function0 onBlocked;
    public final U.X_2 state;

    public BlockedStateCoroutine(b7.Function0 action, U.X_2 connectionState, Q6.Continuation continuation) {
        super(2, continuation);
        this.onBlocked = action;
        this.state = connectionState;
    }

    @Override
    public final Q6.Continuation create(Object obj, Q6.Continuation continuation) {
        return new BlockedStateCoroutine(this.onBlocked, this.state, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object completion) {
        BlockedStateCoroutine coroutine = (BlockedStateCoroutine) create((m7.CoroutineScope) obj, (Q6.Continuation) completion);
        M6.Unit unit = M6.Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        R6.CoroutineSingletons suspended = R6.CoroutineSingletons.COROUTINE_SUSPENDED;
        E3.B_2.a0(obj);
        // onBlocked runs only when the state is BLOCKED at the moment this body runs; any other
        // value, null included, does nothing.
        if ((ConnectionState) this.state.getValue() == ConnectionState.BLOCKED) {
            this.onBlocked.invoke();
        }
        return M6.Unit.INSTANCE;
    }
}
