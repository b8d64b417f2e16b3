/*
 * Serves two composables from one class. The first constructor sets kind 0, and invoke then draws
 * Widgets.TagList; the second sets kind 1, and invoke then draws Widgets.ListContent. The shared
 * Object fields change meaning with kind, and invoke casts them back to the types its constructor
 * stored.
 */
package app.ui;

import app.widgets.Widgets;

import java.util.ArrayList;
import java.util.Set;

public final class ListBlock implements b7.e_2 {
    public final int kind;
    /**
     * Kind 0 keeps a String here and kind 1 a U3.b_2. Likewise, primary and secondary hold an
     * ArrayList and a Set for kind 0, and a g0.e_2 and a C0.j_2 for kind 1.
     */
    public final Object payload;
    public final String label;
    public final Object primary;
    public final Object secondary;
    public final b7.c_2 onSelect;
    public final g0.r_2 modifier;
    public final int flags;

    public ListBlock(String str, ArrayList arrayList, Set set, b7.c_2 function1, g0.r_2 modifier2, String str2, int i2) {
        this.kind = 0;
        this.label = str;
        this.primary = arrayList;
        this.secondary = set;
        this.onSelect = function1;
        this.modifier = modifier2;
        this.payload = str2;
        this.flags = i2;
    }

    // The second-to-last int is not used.
    public ListBlock(U3.b_2 b_2Var, String str, g0.r_2 modifier2, b7.c_2 function1, g0.e_2 e_2Var, C0.j_2 j_2Var, int i2, int i9) {
        this.kind = 1;
        this.payload = b_2Var;
        this.label = str;
        this.modifier = modifier2;
        this.onSelect = function1;
        this.primary = e_2Var;
        this.secondary = j_2Var;
        this.flags = i9;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                U.o_2 composer = (U.o_2) obj;
                ((Integer) obj2).getClass();
                // Kind 0 sends the stored flags with bit 0 set as a single word after the
                // composer.
                int iChangedFlags = U.b_2.D(this.flags | 1);
                ArrayList arrayList = (ArrayList) this.primary;
                String str = (String) this.payload;
                Widgets.TagList(this.label, arrayList, (Set) this.secondary, this.onSelect, this.modifier, str, composer, iChangedFlags);
                return M6.z_2.a;
            default:
                U.o_2 composer2 = (U.o_2) obj;
                ((Integer) obj2).getClass();
                // Kind 1 sends two words: a fixed constant first, then the stored flags second,
                // without bit 0 added.
                int iChangedFlags2 = U.b_2.D(1573249);
                int iChangedFlags3 = U.b_2.D(this.flags);
                U3.b_2 b_2Var = (U3.b_2) this.payload;
                g0.e_2 e_2Var = (g0.e_2) this.primary;
                C0.j_2 j_2Var = (C0.j_2) this.secondary;
                Widgets.ListContent(b_2Var, this.label, this.modifier, this.onSelect, e_2Var, j_2Var, composer2, iChangedFlags2, iChangedFlags3);
                return M6.z_2.a;
        }
    }
}
