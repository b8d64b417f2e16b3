/*
 * Replays a full AppHelpersKt.ActionButton call as a Compose (Composer, Int) -> Unit function. It
 * carries the label, click callback, modifier, width switch, style, size, enabled state and two
 * flag words from the constructor. Each invoke forwards them with the supplied composer; the
 * incoming Integer is only null-checked.
 */
package app.ui;

import app.util.AppHelpersKt;

public final class SwitchBlock implements kotlin.jvm.functions.Function2<androidx.compose.runtime.Composer, Integer, kotlin.Unit> {
    public final String text;
    public final kotlin.jvm.functions.Function0<kotlin.Unit> onClick;
    public final androidx.compose.ui.Modifier modifier;
    public final boolean fillWidth;
    public final ButtonStyle style;
    public final ButtonSize size;
    public final boolean enabled;
    public final int changedFlags;
    public final int defaultFlags;

    public SwitchBlock(String str, kotlin.jvm.functions.Function0<kotlin.Unit> action, androidx.compose.ui.Modifier modifier2, boolean z8, ButtonStyle buttonStyle, ButtonSize buttonSize, boolean z9, int i2, int i9) {
        this.text = str;
        this.onClick = action;
        this.modifier = modifier2;
        this.fillWidth = z8;
        this.style = buttonStyle;
        this.size = buttonSize;
        this.enabled = z9;
        this.changedFlags = i2;
        this.defaultFlags = i9;
    }

    @Override
    public final kotlin.Unit invoke(androidx.compose.runtime.Composer obj, Integer obj2) {
        androidx.compose.runtime.Composer composer = obj;
        obj2.getClass();
        // Bit 0 is set on the captured flags before updateChangedFlags, forcing a run, so the
        // button body is not skipped.
        int iChangedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        boolean z8 = this.enabled;
        int i2 = this.defaultFlags;
        // The eighth argument is fixed at false, as in ModeBlock, so callers cannot change it
        // through this class.
        AppHelpersKt.ActionButton(this.text, this.onClick, this.modifier, this.fillWidth, this.style, this.size, z8, false, composer, iChangedFlags, i2);
        return kotlin.Unit.INSTANCE;
    }
}
