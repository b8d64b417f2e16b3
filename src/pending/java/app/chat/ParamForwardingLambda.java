/*
 * A composable restart lambda that calls ComposeUtils.ShareDialog again with the nine values
 * captured at construction, in the same order, and the Composer from its first argument.
 */
package app.chat;

import core.Unit;
import functions.Action;
import functions.Function1;
import functions.Function2;
import app.data.model.ThreadMediaStatus;
import runtime.ComposeHelpers;
import runtime.Composer;
import sharing.ComposeUtils;

public final class ParamForwardingLambda implements Function2 {
    public final ChatEventMarker model;
    public final boolean enabled;
    public final float alpha;
    public final String label;
    public final Action onClick;
    public final Function2 content;
    public final ThreadMediaStatus shape;
    public final boolean checked;
    public final Function1 onChange;

    public ParamForwardingLambda(ChatEventMarker model, boolean enabled, float alpha, String label, Action onClick, Function2 content, ThreadMediaStatus shape, boolean checked, Function1 onChange, int i) {
        this.model = model;
        this.enabled = enabled;
        this.alpha = alpha;
        this.label = label;
        this.onClick = onClick;
        this.content = content;
        this.shape = shape;
        this.checked = checked;
        this.onChange = onChange;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        Composer options;
        int i = 1;
        options = (Composer)p0;
        ((Integer)p1).getClass();
        // The forwarded flags are computed from the constant 1; the Integer argument is only
        // checked to be an Integer, so a null or another type throws before ShareDialog runs.
        i = ComposeHelpers.updateChangedFlags(i);
        ComposeUtils.ShareDialog(this.model, this.enabled, this.alpha, this.label, this.onClick, this.content, this.shape, this.checked, this.onChange, options, i);
        return Unit.INSTANCE;
    }
}
