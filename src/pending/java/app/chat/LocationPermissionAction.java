package app.chat;

import android.content.Context;

import app.data.model.RequestDto2;
import b7.Function0;
import h.ActivityResultLauncher;
import m7.CoroutineScope;
import app.ralretor.AccountState;
import app.connection2.ConfirmAcceptJob;
import M6.Unit;

/**
 * kind 0 handles the location entry and kind 1 launches ConfirmAcceptJob. The Object fields change
 * meaning with kind.
 */
public final class LocationPermissionAction implements Function0 {

    public final Function0 action;
    public final Object state;
    public final int kind;
    public final Object context;
    public final Object launcher;

    /**
     * kind 1 layout: state holds the scope, context the request and launcher the account state.
     */
    public LocationPermissionAction(CoroutineScope coroutineScope, boolean enabled, RequestDto2 requestDto2, AccountState accountState, Function0 action) {
        this.kind = 1;
        this.state = coroutineScope;
        this.enabled = enabled;
        this.context = requestDto2;
        this.launcher = accountState;
        this.action = action;
    }

    public LocationPermissionAction(boolean enabled, U.X_2 dialogState, Context context, Function0 action, ActivityResultLauncher launcher) {
        this.kind = 0;
        this.enabled = enabled;
        this.state = dialogState;
        this.context = context;
        this.action = action;
        this.launcher = launcher;
    }

    /**
     * Declared after the constructors, but Java assigns it in both of them regardless of position.
     */
    public final boolean enabled;

    @Override
    public final Object invoke() {
        int kind = this.kind;
        switch (kind) {
            case 0:
                // Does nothing when enabled is true. Otherwise it closes the dialog and runs
                // action if fine location is granted, or requests that permission.
                if (!this.enabled) {
                    ((U.X_2) this.state).setValue(Boolean.FALSE);
                    if (q1.a_2.checkSelfPermission((Context) this.context, "android.permission.ACCESS_FINE_LOCATION") == 0) {
                        this.action.invoke();
                    } else {
                        ((ActivityResultLauncher) this.launcher).launch("android.permission.ACCESS_FINE_LOCATION");
                    }
                }
                return Unit.INSTANCE;
            default:
                m7.y_2.A((CoroutineScope) this.state, null, new ConfirmAcceptJob(this.enabled, (RequestDto2) this.context, (AccountState) this.launcher, this.action, null), 3);
                return Unit.INSTANCE;
        }
    }
}
