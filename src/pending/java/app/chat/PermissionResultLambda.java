package app.chat;

import b7.Function1;
import app.state2.RecorderHolder;
import app.recorder.RecorderActions;

/**
 * Receives the microphone permission outcome. true starts recording with every captured state and
 * timer; false reports the French message through onError.
 */
public final class PermissionResultLambda implements Function1 {

    public final RecorderHolder recorderHolder;
    public final Function1 onError;
    public final U.e0_2 secondTimer;

    public final U.X_2 fifthState;
    public final AudioRecorder audioRecorder;

    public final U.X_2 firstState;
    public final U.X_2 secondState;
    public final U.X_2 thirdState;
    public final U.X_2 fourthState;
    public final U.e0_2 firstTimer;

    public PermissionResultLambda(Function1 function1, RecorderHolder recorderHolder, AudioRecorder audioRecorder, U.X_2 firstState, U.X_2 secondState, U.X_2 thirdState, U.X_2 fourthState, U.X_2 fifthState, U.e0_2 firstTimer, U.e0_2 secondTimer) {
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
    public final Object invoke(Object obj) {
        // The argument is cast to Boolean, so a non-Boolean throws ClassCastException and null
        // throws NullPointerException.
        if (((Boolean) obj).booleanValue()) {
            RecorderActions.startRecording(this.recorderHolder, this.audioRecorder, this.firstState, this.secondState, this.thirdState, this.fourthState, this.fifthState, this.firstTimer, this.secondTimer);
        } else {
            this.onError.invoke("Autorisez l'accès au micro pour enregistrer un message vocal.");
        }
        return M6.Unit.INSTANCE;
    }
}
