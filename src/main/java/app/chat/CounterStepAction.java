/*
 * Wraps one mutable integer state in a no-argument callback whose step is chosen by
 * switching_field. A value of 0 adds one with no upper limit, 1 adds one but stops at 10, and any
 * other value subtracts one but stops at 1. Each call reads the current value, writes it back at
 * most once and returns Unit.
 */
package app.chat;

import androidx.compose.runtime.MutableIntState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CounterStepAction implements Function0 {
    public final int switching_field;
    public final MutableIntState counterState;

    public CounterStepAction(MutableIntState counterState, int i) {
        this.switching_field = i;
        this.counterState = counterState;
    }

    @Override
    public final Object invoke() {
        switch (this.switching_field) {
            case 0: {
                MutableIntState intSource = this.counterState;
                intSource.setIntValue(intSource.getIntValue() + 1);
                return Unit.INSTANCE;
            }
            case 1: {
                // Increase, at most up to 10
                MutableIntState intSource2 = this.counterState;
                // At 9 the value becomes 10; at 10 it stays, so repeated calls never push it past
                // 10.
                if (intSource2.getIntValue() < 10) {
                    intSource2.setIntValue(intSource2.getIntValue() + 1);
                }
                return Unit.INSTANCE;
            }
            default: {
                // Decrease, not below 1
                MutableIntState intSource3 = this.counterState;
                // At 2 the value drops to 1; at 1 or below it is left unchanged.
                if (intSource3.getIntValue() > 1) {
                    intSource3.setIntValue(intSource3.getIntValue() - 1);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
