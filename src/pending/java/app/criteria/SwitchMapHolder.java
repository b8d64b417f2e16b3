/*
 * Maps Gender ordinals to case numbers for switch statements: ordinal 0 maps to 1, ordinal 1 maps
 * to 2, and any other ordinal stays 0.
 */
package app.criteria;

import app.data.model.Gender;

public abstract class SwitchMapHolder {
    public static final int[] $SwitchMap$app$data$model$Gender;

    static {
        // The array is sized from Gender.values(), so further constants get 0 entries, and each
        // swallowed NoSuchFieldError leaves its slot at 0.
        int[] map = new int[Gender.values().length];
        try {
            Gender.Companion companion = Gender.Companion;
            map[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            Gender.Companion companion = Gender.Companion;
            map[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$app$data$model$Gender = map;
    }
}
