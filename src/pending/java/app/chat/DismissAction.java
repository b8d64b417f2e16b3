package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Both switching_field values run the same code.
 */
public final class DismissAction implements Function0 {
    public final int switching_field;
    public final AudioRecorder handler;
    public final U.X_2 visibleState;

    public DismissAction(AudioRecorder audioRecorder, U.X_2 visibleState, int i) {
        this.switching_field = i;
        this.handler = audioRecorder;
        this.visibleState = visibleState;
    }

    @Override
    public final Object invoke() {
        switch (this.switching_field) {
            case 0: {
                U.X_2 mutableState = this.visibleState;
                // Hides first, then stops recording, so a second call finds false and skips
                // stopRecording. The state must hold a non-null Boolean.
                if ((Boolean) mutableState.getValue()) {
                    mutableState.setValue(Boolean.FALSE);
                    this.handler.stopRecording();
                }
                return Unit.INSTANCE;
            }
            default: {
                U.X_2 mutableState2 = this.visibleState;
                if ((Boolean) mutableState2.getValue()) {
                    mutableState2.setValue(Boolean.FALSE);
                    this.handler.stopRecording();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
