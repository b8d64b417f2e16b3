/*
 * Replays one of three composable calls picked by kind. Kind 0 shows AppHelpersKt.WebViewDialog,
 * kind 1 shows ProfileSection.Content, and any other value shows TextRows.TextRow. The four Object
 * fields hold differently typed values for each kind and are cast back in invoke. The values a
 * constructor receives must therefore match the casts of the branch its kind selects.
 */
package app.ui;

import app.util.AppHelpersKt;
import app.events.ClickHandler;
import app.profile.ProfileSection;
import app.texts.TextRows;

import threads.ThreadListViewModel;

public final class MultiLambda implements b7.e_2 {
    public final int kind;
    public final Object label;
    public final Object text;
    public final Object first;
    public final Object second;
    public final int flags;
    public final int size;
    /**
     * kind comes from the caller, so this constructor feeds either branch 0 or the default branch.
     * For branch 0 the caller must pass a b7.a_2 as leading and a ClickHandler as trailing. For
     * the TextRow branch it must pass a g0.r_2 and a String.
     */
    public MultiLambda(String primary, String secondary, Object leading, Object trailing, int i, int j, int kind) {
        this.kind = kind;
        label = primary;
        text = secondary;
        first = leading;
        second = trailing;
        flags = i;
        size = j;
    }
    /**
     * Always sets kind to 1, so these values reach ProfileSection.Content.
     */
    public MultiLambda(ThreadListViewModel primary, b7.c_2 secondary, int i, b7.a_2 leading, int j, b7.a_2 trailing, int s) {
        kind = 1;
        label = primary;
        text = secondary;
        flags = i;
        first = leading;
        size = j;
        second = trailing;
    }
    @Override
    public Object invoke(Object obj, Object obj2) {
        switch (kind) {
            case 0: {
                U.o_2 composer = (U.o_2) obj;
                ((Integer) obj2).getClass();
                AppHelpersKt.WebViewDialog((String) label, (String) text, (b7.a_2) first, (ClickHandler) second, composer, U.b_2.D(flags | 1), size);
                return M6.z_2.a;
            }
            case 1: {
                U.o_2 composer = (U.o_2) obj;
                ((Integer) obj2).getClass();
                // Unlike the other branches, this one uses the fixed D(9) as its last argument and
                // passes flags as an ordinary argument.
                int i = U.b_2.D(9);
                int size = this.size;
                b7.a_2 t = (b7.a_2) second;
                ProfileSection.Content((ThreadListViewModel) label, (b7.c_2) text, flags, (b7.a_2) first, size, t, composer, i);
                return M6.z_2.a;
            }
            default: {
                U.o_2 composer = (U.o_2) obj;
                ((Integer) obj2).getClass();
                // The default branch sets bit 0 on flags before D and passes size as the final
                // argument.
                TextRows.TextRow((String) label, (String) text, (g0.r_2) first, (String) second, composer, U.b_2.D(flags | 1), size);
                return M6.z_2.a;
            }
        }
    }
}
