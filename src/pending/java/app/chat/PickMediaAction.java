package app.chat;

import androidx.compose.runtime.MutableState;
import kotlin.jvm.functions.Function0;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import app.ui.components.ComposeParcelHelpers;
import kotlin.Unit;

public final class PickMediaAction implements Function0 {

    public final int kind;
    public final MutableState state;
    public final ActivityResultLauncher launcher;

    /**
     * The launcher's input type must suit the kind: a String for kinds 0 to 2, and a
     * PickVisualMediaRequest otherwise, because launch is called with that value.
     */
    public PickMediaAction(ActivityResultLauncher launcher, MutableState state, int kind) {
        this.kind = kind;
        this.launcher = launcher;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.state.setValue(Boolean.FALSE);
                this.launcher.launch("image/*");
                return Unit.INSTANCE;
            case 1:
                this.state.setValue(Boolean.FALSE);
                this.launcher.launch("video/*");
                return Unit.INSTANCE;
            case 2:
                this.state.setValue(Boolean.FALSE);
                this.launcher.launch("audio/*");
                return Unit.INSTANCE;
            default:
                this.state.setValue(Boolean.FALSE);
                PickVisualMediaRequest request = ComposeParcelHelpers.createMediaRequest();
                this.launcher.launch(request);
                return Unit.INSTANCE;
        }
    }
}
