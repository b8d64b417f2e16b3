/*
 * Builds a no-argument callback that hides a visible flag and stops an audio recorder in one step.
 * Both switching_field values run the same code. When the Boolean state is true, it is set to
 * false and stopRecording is called. When it is already false nothing happens, so repeated calls
 * don't call stopRecording again until the flag is set back to true.
 */
package app.chat;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DismissAction implements Function0 {
    public final int switching_field;
    public final AudioRecorder handler;
    public final MutableState visibleState;

    public DismissAction(AudioRecorder audioRecorder, MutableState visibleState, int i) {
        this.switching_field = i;
        this.handler = audioRecorder;
        this.visibleState = visibleState;
    }

    @Override
    public final Object invoke() {
        switch (this.switching_field) {
            case 0: {
                MutableState mutableState = this.visibleState;
                // The value is cast to Boolean and unboxed, so the state must hold a non-null
                // Boolean here.
                if ((Boolean) mutableState.getValue()) {
                    mutableState.setValue(Boolean.FALSE);
                    this.handler.stopRecording();
                }
                return Unit.INSTANCE;
            }
            default: {
                MutableState mutableState2 = this.visibleState;
                if ((Boolean) mutableState2.getValue()) {
                    mutableState2.setValue(Boolean.FALSE);
                    this.handler.stopRecording();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
