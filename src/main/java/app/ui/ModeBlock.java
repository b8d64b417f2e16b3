/*
 * Draws a small action button through AppHelpersKt.ActionButton from a captured label, click
 * callback and two switches, and skips the work when Compose reports no change. Unlike the sibling
 * blocks, it reads the incoming Integer as live change flags and keeps no flag words of its own.
 */
package app.ui;

import app.util.AppHelpersKt;

public final class ModeBlock implements kotlin.jvm.functions.Function2<androidx.compose.runtime.Composer, Integer, kotlin.Unit> {
    public final String text;
    public final kotlin.jvm.functions.Function0<kotlin.Unit> onClick;
    public final boolean destructive;
    public final boolean enabled;

    public ModeBlock(String str, kotlin.jvm.functions.Function0<kotlin.Unit> action, boolean z8, boolean z9) {
        this.text = str;
        this.onClick = action;
        this.destructive = z8;
        this.enabled = z9;
    }

    @Override
    public final kotlin.Unit invoke(androidx.compose.runtime.Composer obj, Integer obj2) {
        androidx.compose.runtime.Composer composer = obj;
        // Nothing changed and the composer may skip: keep the previous content.
        if ((obj2.intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // A destructive value of true picks ButtonStyle.DESTRUCTIVE and false picks PRIMARY;
            // the size is fixed at SM and no modifier is passed.
            ButtonStyle buttonStyle = this.destructive ? ButtonStyle.DESTRUCTIVE : ButtonStyle.PRIMARY;
            ButtonSize buttonSize = ButtonSize.SM;
            AppHelpersKt.ActionButton(this.text, this.onClick, null, false, buttonStyle, buttonSize, this.enabled, false, composer, 196608, 12);
        }
        return kotlin.Unit.INSTANCE;
    }
}
