/*
 * Holds the arguments of one Toggles.ToggleRow call and replays it as a Compose Function2. Each
 * invoke forwards the stored checked state, change callback, Modifier and enabled flag together
 * with the supplied Composer.
 */
package app.ui;

import app.ui.components.Toggles;

public final class ToggleLambda implements kotlin.jvm.functions.Function2<androidx.compose.runtime.Composer, Integer, kotlin.Unit> {
    public final boolean checked;
    public final kotlin.jvm.functions.Function1<Boolean, kotlin.Unit> onChange;
    public final androidx.compose.ui.Modifier colors;
    public final boolean enabled;
    public final int flags;
    public final int size;
    public ToggleLambda(boolean modifier, kotlin.jvm.functions.Function1<Boolean, kotlin.Unit> checked, androidx.compose.ui.Modifier onChange, boolean enabled, int i, int size) {
        this.checked = modifier;
        this.onChange = checked;
        this.colors = onChange;
        this.enabled = enabled;
        this.flags = i;
        this.size = size;
    }
    @Override
    public kotlin.Unit invoke(androidx.compose.runtime.Composer obj, Integer obj2) {
    // Null-check only; the Integer value itself is ignored.
    obj2.getClass();
    // flags gets bit 0 set before updateChangedFlags, so 4 becomes 5. size is forwarded untouched
    // as the final argument.
    Toggles.ToggleRow(checked, onChange, colors, enabled,
        obj, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(flags | 1), size);
    return kotlin.Unit.INSTANCE;
}
}
