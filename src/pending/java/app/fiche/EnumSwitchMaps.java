/*
 * Builds int arrays at class load, each indexed by enum ordinal and holding a 1-based branch
 * number. An ordinal that is not listed stays 0, so it matches none of the numbered cases. Three
 * tables are stored in fields, for ItemState, ItemCategory and FormAction.
 */
package app.fiche;

import app.data.model.ItemCategory;
import app.data.model.ItemSource;
import app.data.model.ItemState;

// Ordinal-to-branch tables for switches over these enums.
public abstract class EnumSwitchMaps {
    public static final int[] $SwitchMap$app$data$model$ItemState;
    public static final int[] $SwitchMap$app$data$model$ItemCategory;
    public static final int[] $SwitchMap$app$fiche$FormAction;

    static {
        // The table is sized by the enum's current constant count. Here ordinal 1 maps to branch 1
        // and ordinal 0 maps to branch 2.
        int[] stateMap = new int[ItemState.values().length];
        // Each slot is written in its own try, so a NoSuchFieldError on one entry leaves that slot
        // at 0 while the other entries are still filled.
        try {
            stateMap[1] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            Object companion = ItemState.Companion;
            stateMap[0] = 2;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$app$data$model$ItemState = stateMap;
        // Ordinal 6 maps to branch 1, then ordinals 0, 4, 1, 2, 3 and 5 map to branches 2 through
        // 7. If ItemCategory had fewer than seven constants, writing index 6 would throw
        // ArrayIndexOutOfBoundsException, which these catches do not handle.
        int[] categoryMap = new int[ItemCategory.values().length];
        try {
            categoryMap[6] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            Object companion = ItemCategory.Companion;
            categoryMap[0] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            Object companion = ItemCategory.Companion;
            categoryMap[4] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            Object companion = ItemCategory.Companion;
            categoryMap[1] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            Object companion = ItemCategory.Companion;
            categoryMap[2] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            Object companion = ItemCategory.Companion;
            categoryMap[3] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            Object companion = ItemCategory.Companion;
            categoryMap[5] = 7;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$app$data$model$ItemCategory = categoryMap;
        // FormAction ordinals 0, 1 and 2 map to branches 1, 2 and 3.
        int[] actionMap = new int[FormAction.values().length];
        try {
            actionMap[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            FormAction save = FormAction.SAVE;
            actionMap[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            FormAction save = FormAction.SAVE;
            actionMap[2] = 3;
        } catch (NoSuchFieldError e) {
        }
        int[] sourceMap = new int[ItemSource.values().length];
        try {
            sourceMap[3] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            Object companion = ItemSource.Companion;
            sourceMap[2] = 2;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$app$fiche$FormAction = actionMap;
    }
}
