package app.ui;

import app.util.AppHelpersKt;

public final class ModeBlock implements b7.e_2 {
    public final String text;
    public final b7.a_2 onClick;
    public final boolean destructive;
    public final boolean enabled;

    public ModeBlock(String str, b7.a_2 action, boolean z8, boolean z9) {
        this.text = str;
        this.onClick = action;
        this.destructive = z8;
        this.enabled = z9;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        U.o_2 composer = (U.o_2) obj;
        // Nothing changed and the composer may skip: keep the previous content.
        if ((((Number) obj2).intValue() & 3) == 2 && composer.B()) {
            composer.R();
        } else {
            // A destructive entry gets the destructive style and any other the primary style. Size
            // is always SM.
            ButtonStyle buttonStyle = this.destructive ? ButtonStyle.DESTRUCTIVE : ButtonStyle.PRIMARY;
            ButtonSize buttonSize = ButtonSize.SM;
            // No modifier is passed and fill width is false. The two trailing int constants are
            // the same on every call.
            AppHelpersKt.ActionButton(this.text, this.onClick, null, false, buttonStyle, buttonSize, this.enabled, composer, 196608, 12);
        }
        return M6.z_2.a;
    }
}
