/*
 * Replays one of two composable calls chosen by kind. Kind 0 calls Widgets.TextItem with the
 * stored action object, and any other kind calls TextRows.TextPair with action as a String. The
 * first invoke argument is passed in the composer slot.
 */
package app.ui;

import app.texts.TextRows;
import app.widgets.Widgets;

public final class ActionLambda implements b7.e_2 {
    public final int kind;
    public final String text;
    public final boolean enabled;
    public final Object action;
    /**
     * Sets kind to 1 so invoke takes the TextPair branch. Here action holds a String.
     */
    public ActionLambda(int i, String text, String action, boolean enabled) {
        kind = 1;
        this.text = text;
        this.action = action;
        this.enabled = enabled;
    }
    /**
     * Sets kind to 0 so invoke takes the TextItem branch.
     */
    public ActionLambda(g0.r_2 action, String text, boolean enabled, int i) {
        kind = 0;
        this.action = action;
        this.text = text;
        this.enabled = enabled;
    }
    @Override
    public Object invoke(Object obj, Object obj2) {
switch (kind) {    case 0:
        ((Integer) obj2).getClass();
        Widgets.TextItem((g0.r_2) action, text, enabled, (U.o_2) obj, U.b_2.D(1));
        return M6.z_2.a;    default:
        ((Integer) obj2).getClass();
        TextRows.TextPair(text, (String) action, enabled, (U.o_2) obj, U.b_2.D(1));
        return M6.z_2.a;}
}
}
