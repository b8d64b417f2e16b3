package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Three steps on one counter: 0 increases without a bound, 1 stops at 10, and others stop at 1. At
 * 10, case 1 leaves 10 and case 0 gives 11.
 */
public final class CounterStepAction implements Function0 {
    public final int switching_field;
    public final U.d0_2 counterState;

    public CounterStepAction(U.d0_2 counterState, int i) {
        this.switching_field = i;
        this.counterState = counterState;
    }

    @Override
    public final Object invoke() {
        switch (this.switching_field) {
            case 0: {
                U.d0_2 intSource = this.counterState;
                intSource.g(intSource.f() + 1);
                return Unit.INSTANCE;
            }
            case 1: {
                // Increase, at most up to 10
                U.d0_2 intSource2 = this.counterState;
                if (intSource2.f() < 10) {
                    intSource2.g(intSource2.f() + 1);
                }
                return Unit.INSTANCE;
            }
            default: {
                // Decrease, not below 1
                U.d0_2 intSource3 = this.counterState;
                if (intSource3.f() > 1) {
                    intSource3.g(intSource3.f() - 1);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
