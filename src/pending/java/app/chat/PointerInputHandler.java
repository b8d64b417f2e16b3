package app.chat;

import android.content.Context;

import activity.Launcher;
import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import core.Unit;
import coroutines.Continuation;
import gestures.TapGestureDetector;
import intrinsics.CoroutineSingletons;
import pointer.PointerScope;
import runtime.MutableState2;
import runtime.ValueState;
import state.ViewConfigState;

/**
 * Pointer input handler that passes every captured state and callback to a new
 * StartVoiceRecordingAction and runs tap detection with it.
 */
public final class PointerInputHandler implements PointerInputEventHandler {
    public final Context context;
    public final Launcher density;
    public final MutableState2 offsetState;
    public final MutableState2 scaleState;
    public final MutableState2 rotationState;
    public final MutableState2 sizeState;
    public final ViewConfigState viewConfiguration;
    public final MutableState2 visibleState;
    public final ValueState onTap;
    public final ValueState onLongPress;
    public final AudioRecorder gestureState;

    public PointerInputHandler(Context context, Launcher launcher, ViewConfigState viewConfigState, AudioRecorder gestureState, MutableState2 offsetState, MutableState2 scaleState, MutableState2 rotationState, MutableState2 sizeState, MutableState2 visibleState, ValueState onTap, ValueState onLongPress) {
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
    public final Object invoke(PointerScope p0, Continuation completion) {
        // Each invoke builds a fresh StartVoiceRecordingAction, and its own continuation argument
        // is null.
        Object result = TapGestureDetector.detectTapGestures(p0, null, null, new StartVoiceRecordingAction(this.context, this.density, this.viewConfiguration, this.gestureState, this.offsetState, this.scaleState, this.rotationState, this.sizeState, this.visibleState, this.onTap, this.onLongPress, null), null, completion, 11);
        // COROUTINE_SUSPENDED is returned as is so the caller suspends too. Any completed result
        // becomes Unit.
        if(result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
