/*
 * A suspend block with no suspension point. invoke makes a fresh copy through create and runs its
 * invokeSuspend directly, so the copy finishes within that call and invoke always returns Unit.
 */
package app.filter;

import androidx.compose.runtime.MutableState;
import app.result.ScreenParts;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/* Copies the city of the current filters into the city state. */
public final class StateSyncLambda extends SuspendLambda implements Function2 {
    public final MutableState $uiState$delegate;
    public final MutableState $city$delegate;

    public StateSyncLambda(MutableState mutableState, MutableState mutableState2, Continuation continuation) {
        // The arity of 2 covers the CoroutineScope receiver and the continuation.
        super(2, continuation);
        this.$uiState$delegate = mutableState;
        this.$city$delegate = mutableState2;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return new StateSyncLambda(this.$uiState$delegate, this.$city$delegate, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        StateSyncLambda stateSyncLambda = (StateSyncLambda) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // The body's return value is dropped. Because the body never suspends, Unit is the
        // completed result.
        stateSyncLambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object t) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ScreenParts.throwOnFailure(t);
        // The UiState is read when the block runs, not at construction, so the city copied is the
        // one current at that moment. A null filters value throws here.
        SearchFilters filters = ((UiState) this.$uiState$delegate.getValue()).filters;
        this.$city$delegate.setValue(filters.city);
        return Unit.INSTANCE;
    }
}
