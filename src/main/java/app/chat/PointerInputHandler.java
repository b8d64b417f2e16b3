/*
 * A pointer-input handler that turns presses on a composable into StartVoiceRecordingAction calls.
 * It carries an Android context, a string ActivityResultLauncher, a FocusManager, an AudioRecorder
 * and several Compose state holders, which it receives in the constructor and hands on untouched.
 * invoke suspends inside detectTapGestures while the pointer-input scope is active. The action
 * gets the same state objects the creator passed in, not copies.
 */
package app.chat;

import android.content.Context;

import androidx.activity.result.ActivityResultLauncher;
import androidx.compose.foundation.gestures.TapGestureDetectorKt;
import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusManager;
import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import androidx.compose.ui.input.pointer.PointerInputScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class PointerInputHandler implements PointerInputEventHandler {
    public final Context context;
    public final ActivityResultLauncher<String> density;
    public final MutableState<?> offsetState;
    public final MutableState<?> scaleState;
    public final MutableState<?> rotationState;
    public final MutableState<?> sizeState;
    public final FocusManager viewConfiguration;
    public final MutableState<?> visibleState;
    public final MutableLongState onTap;
    public final MutableLongState onLongPress;
    public final AudioRecorder gestureState;

    public PointerInputHandler(Context context, ActivityResultLauncher<String> launcher, FocusManager viewConfigState, AudioRecorder gestureState, MutableState<?> offsetState, MutableState<?> scaleState, MutableState<?> rotationState, MutableState<?> sizeState, MutableState<?> visibleState, MutableLongState onTap, MutableLongState onLongPress) {
        this.context = context;
        this.density = launcher;
        this.viewConfiguration = viewConfigState;
        this.gestureState = gestureState;
        this.offsetState = offsetState;
        this.scaleState = scaleState;
        this.rotationState = rotationState;
        this.sizeState = sizeState;
        this.visibleState = visibleState;
        this.onTap = onTap;
        this.onLongPress = onLongPress;
    }

    @Override
    public final Object invoke(PointerInputScope p0, Continuation completion) {
        // Each invoke builds a fresh StartVoiceRecordingAction, run on each press.
        Object result = TapGestureDetectorKt.detectTapGestures(p0, null, null, new StartVoiceRecordingAction(this.context, this.density, this.viewConfiguration, this.gestureState, this.offsetState, this.scaleState, this.rotationState, this.sizeState, this.visibleState, this.onTap, this.onLongPress), null, completion);
        // If detectTapGestures suspended, the COROUTINE_SUSPENDED marker must go up unchanged so
        // the caller waits; otherwise it has finished and Unit is returned.
        if(result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
