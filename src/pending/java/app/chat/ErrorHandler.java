/*
 * Builds a one-argument callback that ignores its argument and cancels the PendingTask reached
 * through the ResultHolder's pending Deferred. Both switching_field values run the same
 * cancellation, passing null to cancel.
 */
package app.chat;

import app.location.Deferred;
import app.results.ResultHolder;
import app.tokens.PendingTask;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ErrorHandler implements Function1 {
    public final int switching_field;
    public final ResultHolder $pending;

    public ErrorHandler(ResultHolder resultHolder, int i) {
        this.switching_field = i;
        this.$pending = resultHolder;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.switching_field) {
            case 0:
                ((PendingTask) ((Deferred) this.$pending.pending).task).cancel(null);
                return Unit.INSTANCE;
            default:
                ((PendingTask) ((Deferred) this.$pending.pending).task).cancel(null);
                return Unit.INSTANCE;
        }
    }
}
