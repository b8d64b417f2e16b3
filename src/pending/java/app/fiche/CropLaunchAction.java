/*
 * Click action that starts a photo compression job from the bitmap currently held in state. It
 * checks the bitmap, the busy flag and both minimum sizes. It then sets busy, clears done, and
 * launches PhotoCompressionJob in the given scope, handing it the callback, the bitmap, the sizes
 * and the result, busy and done states.
 */
package app.fiche;

import android.graphics.Bitmap;
import app.compose.MutableState2;
import app.util.StateFlags;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class CropLaunchAction implements Function0 {
    public final MutableState2 bitmapState;
    public final MutableState2 busyState;
    public final MutableState2 doneState;
    public final float minHeight;
    public final float minWidth;
    public final Function1 onDone;
    public final MutableState2 resultState;
    public final CoroutineScope scope;

    public CropLaunchAction(float f, float f2, CoroutineScope coroutineScope, MutableState2 mutableState2, MutableState2 mutableState22, MutableState2 mutableState23, Function1 function1, MutableState2 mutableState24) {
        this.minWidth = f;
        this.minHeight = f2;
        this.scope = coroutineScope;
        this.bitmapState = mutableState2;
        this.busyState = mutableState22;
        this.doneState = mutableState23;
        this.onDone = function1;
        this.resultState = mutableState24;
    }

    @Override // kotlin.jvm.functions.Function0
    public Object invoke() {
        MutableState2 mutableState2 = this.busyState;
        float f = this.minWidth;
        float f2 = this.minHeight;
        CoroutineScope coroutineScope = this.scope;
        MutableState2 mutableState22 = this.bitmapState;
        MutableState2 mutableState23 = this.doneState;
        Function1 function1 = this.onDone;
        MutableState2 mutableState24 = this.resultState;
        // The bitmap is read once, so the value that is checked is the same one passed to the job,
        // even if the state changes afterwards.
        Bitmap bitmap = (Bitmap) mutableState22.getValue();
        // Start only when a bitmap is loaded, no job is running and both sizes are positive.
        if (bitmap != null && !StateFlags.isSet(mutableState2) && !(f <= 0.0f) && !(f2 <= 0.0f)) {
            // Busy is set before the launch, so a second tap arriving before the job runs fails
            // the isSet check and starts nothing. A width of 0 or -1 returns without launching.
            // Because the check is written as a negated comparison, a NaN size is not rejected by
            // it.
            mutableState2.setValue(Boolean.TRUE);
            // Done is reset so that a value left over from an earlier run does not stay set while
            // this run is under way.
            mutableState23.setValue(Boolean.FALSE);
            BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PhotoCompressionJob(function1, bitmap, f, f2, mutableState24, mutableState2, mutableState23, null));
        }
        return Unit.INSTANCE;
    }
}
