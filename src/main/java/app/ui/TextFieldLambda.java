/*
 * Captures the arguments of one ComposeHelpers.Field call so the call can be replayed later as a
 * Compose Function2 over a Composer and an Integer. Each invoke passes the stored values and the
 * given Composer to Field, then returns Unit.
 */
package app.ui;

import app.ui.components.ComposeHelpers;

public final class TextFieldLambda implements kotlin.jvm.functions.Function2<androidx.compose.runtime.Composer, Integer, kotlin.Unit> {
    public final String label;
    public final androidx.compose.ui.Modifier style;
    public final String text;
    public final int flags;
    public final kotlin.jvm.functions.Function2<androidx.compose.runtime.Composer, Integer, kotlin.Unit> keyboard;
    public final int size;
    public final int mods;
    public TextFieldLambda(String icon, androidx.compose.ui.Modifier style, String shape, int i, kotlin.jvm.functions.Function2<androidx.compose.runtime.Composer, Integer, kotlin.Unit> mods, int size, int str) {
    this.label = icon;
    this.style = style;
    this.text = shape;
    this.flags = i;
    this.keyboard = mods;
    this.size = size;
    this.mods = str;
}
@Override
public kotlin.Unit invoke(androidx.compose.runtime.Composer obj, Integer obj2) {
// The Integer argument is only null-checked. Its value is not used, because the change flags come
// from the stored size field.
obj2.getClass();
// size | 1 sets bit 0 before Compose's updateChangedFlags runs, so 6 becomes 7. The stored mods
// value goes through unchanged as the last argument.
ComposeHelpers.Field(label, style, text, flags, keyboard, obj, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(size | 1), mods);
    return kotlin.Unit.INSTANCE;
}
}
