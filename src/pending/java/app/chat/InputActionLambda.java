/*
 * Adapts two composables to a function taking a Composer and an int, with the kind fixed by the
 * constructor used. Kind 0 calls RecorderActions.slotButton with a content slot, an action and the
 * flag. Kind 1 calls CallComposablesKt.videoTrackView with a LiveKit video track, the flag and a
 * modifier. The Object fields target and extra are cast back for each kind.
 */
package app.chat;

import app.call.CallComposablesKt;
import app.recorder.RecorderActions;
import app.state.ContentSlot;
import b7.Function0;
import b7.Function2;
import io.livekit.android.room.track.VideoTrack;
import M6.Unit;
import U.Composer;

public final class InputActionLambda implements Function2 {

    public final Object target;
    public final Object extra;
    public final int changed;

    public final int kind;
    public final boolean flag;

    public InputActionLambda(ContentSlot slot, Function0 action, boolean flag, int defaults, int changed) {
        this.kind = 0;
        this.target = slot;
        this.extra = action;
        this.flag = flag;
        this.changed = changed;
    }

    public InputActionLambda(VideoTrack videoTrack, boolean flag, g0.r_2 modifier, int changed) {
        this.kind = 1;
        this.target = videoTrack;
        this.flag = flag;
        this.extra = modifier;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                // Case 0 passes a fixed 7 through updateChangedFlags and then changed as a
                // separate last argument.
                RecorderActions.slotButton((ContentSlot) this.target, (Function0) this.extra, this.flag, composer, U.b_2.updateChangedFlags(7), this.changed);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                ((Number) obj2).intValue();
                // Case 1 instead ORs 1 into changed, so changed 4 becomes 5.
                CallComposablesKt.videoTrackView((VideoTrack) this.target, this.flag, (g0.r_2) this.extra, composer2, U.b_2.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
        }
    }
}
