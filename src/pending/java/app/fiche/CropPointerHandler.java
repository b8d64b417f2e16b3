/*
 * Pointer input handler for the crop view. Each time the pointer block runs, it builds an
 * ImageTransformGesture from the bitmap, the two offsets, the input scope and the shared state. It
 * wraps that gesture in ConvexValueY and runs it through ScopeHelpers.withScope, suspending for as
 * long as that call does.
 */
package app.fiche;

import android.graphics.Bitmap;
import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import androidx.compose.ui.input.pointer.PointerInputScope;
import app.compose.MutableState2;
import app.coroutines.ConvexValueY;
import app.coroutines.ScopeHelpers;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class CropPointerHandler implements PointerInputEventHandler {
    public final Bitmap bitmap;
    public final float offsetX;
    public final float offsetY;
    public final MutableState2 state;

    public CropPointerHandler(Bitmap bitmap, float f, float f2, MutableState2 mutableState2) {
        this.bitmap = bitmap;
        this.offsetX = f;
        this.offsetY = f2;
        this.state = mutableState2;
    }

    @Override // androidx.compose.ui.input.pointer.PointerInputEventHandler
    public Object invoke(PointerInputScope pointerInputScope, Continuation continuation) {
        Object obj = ScopeHelpers.withScope(pointerInputScope, new ConvexValueY(new ImageTransformGesture(this.bitmap, this.offsetX, this.offsetY, pointerInputScope, this.state), null), continuation);
        // The suspension marker is passed back unchanged so the caller suspends; any other
        // completion is reported as Unit.
        return obj == CoroutineSingletons.COROUTINE_SUSPENDED ? obj : Unit.INSTANCE;
    }
}
