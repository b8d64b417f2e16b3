/*
 * Pairs a one-argument String callback with a fixed string so the pair can be passed where a
 * no-argument callback is needed. Invoking it forwards $event to $callback once. Every
 * $switching_field value does exactly that, including unknown values that reach the default
 * branch.
 */
package app.filter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class StringCallback implements Function0<Unit> {
    public final int $switching_field;
    public final Function1<? super String, Unit> $callback;
    public final String $event;

    public StringCallback(Function1<? super String, Unit> function1, String str, int i) {
        this.$switching_field = i;
        this.$callback = function1;
        this.$event = str;
    }

    @Override
    public final Unit invoke() {
        switch (this.$switching_field) {
            case 0:
                this.$callback.invoke(this.$event);
                return Unit.INSTANCE;
            case 1:
                this.$callback.invoke(this.$event);
                return Unit.INSTANCE;
            default:
                this.$callback.invoke(this.$event);
                return Unit.INSTANCE;
        }
    }
}
