/*
 * Builds an int table once at class load, with one slot per Gender constant indexed by ordinal.
 * Slot 0 gets 1, slot 1 gets 2, and any further slots stay 0.
 */
package app.filter;

import app.data.model.Gender;
import app.data.model.GenderCompanion;

/* Switch table over Gender ordinals. */
public abstract class GenderEnumMap {
    public static final int[] $SwitchMap$app$data$model$Gender;

    static {
        int[] ordinals = new int[Gender.values().length];
        try {
            GenderCompanion companion = Gender.Companion;
            ordinals[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            GenderCompanion companion = Gender.Companion;
            ordinals[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$app$data$model$Gender = ordinals;
    }
}
