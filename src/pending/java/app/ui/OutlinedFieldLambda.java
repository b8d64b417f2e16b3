/*
 * Captures the arguments of one AppUtils.OutlinedField call and replays it on invoke. The first
 * invoke argument is passed in the composer slot.
 */
package app.ui;

import app.util3.AppUtils;

public final class OutlinedFieldLambda implements b7.e_2 {
    public final U0.w_2 state;
    public final b7.c_2 onChange;
    public final g0.o_2 colors;
    public final String label;
    public final String placeholder;
    public final String supporting;
    public final int minLines;
    public final int maxLines;
    public final boolean singleLine;
    public final int flags;
    /**
     * Values are stored by position. The parameter named enabled becomes state, state becomes
     * onChange, onChange becomes colors, and modifier becomes supporting.
     */
    public OutlinedFieldLambda(U0.w_2 enabled, b7.c_2 state, g0.o_2 onChange, String label, String placeholder, String modifier, int h, int i, boolean i2, int size) {
        this.state = enabled;
        this.onChange = state;
        this.colors = onChange;
        this.label = label;
        this.placeholder = placeholder;
        supporting = modifier;
        minLines = h;
        maxLines = i;
        singleLine = i2;
        flags = size;
    }
    @Override
    public Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).getClass();
        // Bit 0 of flags is set before the conversion, so 0 becomes 1 and 6 becomes 7. The second
        // invoke argument is only null-checked.
        int independentOffset = U.b_2.D(flags | 1);
        int size = maxLines;
        AppUtils.OutlinedField(state, onChange, colors, label, placeholder,
            supporting, minLines, size, singleLine, (U.o_2) obj, independentOffset);
        return M6.z_2.a;
    }
}
