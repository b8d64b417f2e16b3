/*
 * Pairs a callback with a Compose MutableState. Each call to invokeSuspend reads the state once
 * and runs the callback only when it holds ConnectionState.BLOCKED, and it returns Unit in every
 * case.
 */
package app.navigation;

public final class BlockedStateCoroutine {

    public final kotlin.jvm.functions.Function0 onBlocked;
    public final androidx.compose.runtime.MutableState state;

    public BlockedStateCoroutine(kotlin.jvm.functions.Function0 action, androidx.compose.runtime.MutableState connectionState) {
        this.onBlocked = action;
        this.state = connectionState;
    }

    /** The body of the shell's effect keyed on the connection state. */
    public final Object invokeSuspend(Object obj) {
        // A null state value compares unequal and skips the callback. A value of another type
        // fails the cast.
        if ((ConnectionState) this.state.getValue() == ConnectionState.BLOCKED) {
            this.onBlocked.invoke();
        }
        return kotlin.Unit.INSTANCE;
    }
}
