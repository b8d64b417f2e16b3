/*
 * Two no-argument actions share this class, chosen by the constructor. Kind 0 acts only when
 * enabled is false: it closes the dialog, then runs the action if fine location permission is
 * already held, or launches the permission request if it is not. Kind 1 launches a
 * ConfirmAcceptJob in the given scope with the enabled flag, request, account state and action.
 * The Object fields state, context and launcher hold different types for each kind.
 */
package app.chat;

import android.content.Context;

import androidx.activity.result.ActivityResultLauncher;
import androidx.compose.runtime.MutableState;
import androidx.core.content.ContextCompat;
import app.data.model.RequestDto2;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import app.ralretor.AccountState;
import app.connection2.ConfirmAcceptJob;

public final class LocationPermissionAction implements Function0 {

    public final Function0 action;
    public final Object state;
    public final int kind;
    public final Object context;
    public final Object launcher;

    public LocationPermissionAction(CoroutineScope coroutineScope, boolean enabled, RequestDto2 requestDto2, AccountState accountState, Function0 action) {
        this.kind = 1;
        this.state = coroutineScope;
        this.enabled = enabled;
        this.context = requestDto2;
        this.launcher = accountState;
        this.action = action;
    }

    /**
     * Kind 0 constructor; when enabled is true, invoke does nothing.
     */
    public LocationPermissionAction(boolean enabled, MutableState dialogState, Context context, Function0 action, ActivityResultLauncher launcher) {
        this.kind = 0;
        this.enabled = enabled;
        this.state = dialogState;
        this.context = context;
        this.action = action;
        this.launcher = launcher;
    }

    public final boolean enabled;

    @Override
    public final Object invoke() {
        int kind = this.kind;
        switch (kind) {
            case 0:
                if (!this.enabled) {
                    ((MutableState) this.state).setValue(Boolean.FALSE);
                    // 0 is PackageManager.PERMISSION_GRANTED; the dialog is closed before either
                    // branch, so it is already closed when the action runs or the request is
                    // launched.
                    if (ContextCompat.checkSelfPermission((Context) this.context, "android.permission.ACCESS_FINE_LOCATION") == 0) {
                        this.action.invoke();
                    } else {
                        ((ActivityResultLauncher) this.launcher).launch("android.permission.ACCESS_FINE_LOCATION");
                    }
                }
                return Unit.INSTANCE;
            default:
                // Launched with the default start mode and no added context; the job gets a null
                // continuation when built, and invoke returns once launch returns.
                BuildersKt.launch((CoroutineScope) this.state, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ConfirmAcceptJob(this.enabled, (RequestDto2) this.context, (AccountState) this.launcher, this.action, null));
                return Unit.INSTANCE;
        }
    }
}
