/*
 * Handles the result of a microphone permission request. A true result starts recording through
 * RecorderActions.startRecording, passing the recorder holder, the recorder, five state holders
 * and two timers captured here. A false result passes a fixed message to the error callback. The
 * constructor takes the callback first, and the other values reach startRecording in the order
 * they were given.
 */
package app.chat;

import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusManager;
import app.recorder.RecorderActions;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PermissionResultLambda implements Function1<Boolean, Unit> {

    /**
     * Typed as FocusManager and passed as startRecording's first argument.
     */
    public final FocusManager recorderHolder;
    public final Function1<String, Unit> onError;
    public final MutableLongState secondTimer;

    public final MutableState<?> fifthState;
    public final AudioRecorder audioRecorder;

    public final MutableState<?> firstState;
    public final MutableState<?> secondState;
    public final MutableState<?> thirdState;
    public final MutableState<?> fourthState;
    public final MutableLongState firstTimer;

    public PermissionResultLambda(Function1<String, Unit> function1, FocusManager recorderHolder, AudioRecorder audioRecorder, MutableState<?> firstState, MutableState<?> secondState, MutableState<?> thirdState, MutableState<?> fourthState, MutableState<?> fifthState, MutableLongState firstTimer, MutableLongState secondTimer) {
        this.onError = function1;
        this.recorderHolder = recorderHolder;
        this.audioRecorder = audioRecorder;
        this.firstState = firstState;
        this.secondState = secondState;
        this.thirdState = thirdState;
        this.fourthState = fourthState;
        this.fifthState = fifthState;
        this.firstTimer = firstTimer;
        this.secondTimer = secondTimer;
    }

    @Override
    public final Unit invoke(Boolean obj) {
        // A null argument throws NullPointerException.
        if (obj.booleanValue()) {
            RecorderActions.startRecording(this.recorderHolder, this.audioRecorder, this.firstState, this.secondState, this.thirdState, this.fourthState, this.fifthState, this.firstTimer, this.secondTimer);
        } else {
            this.onError.invoke("Autorisez l'accès au micro pour enregistrer un message vocal.");
        }
        return Unit.INSTANCE;
    }
}
