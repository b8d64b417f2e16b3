/*
 * A no-argument callback that acts on one MutableState according to $switching_field. Cases run
 * from 0 to 28, and any other value takes the default. Most variants write TRUE, FALSE or null,
 * variants 19 to 21 write a GalleryItemKind, and variants 8 to 10 delegate to StateUtils. Variant
 * 2 writes nothing and instead returns U.b_2.v of the city in the UiState held by the state.
 */
package app.filter;

import androidx.compose.runtime.MutableState;
import app.chat.ChatMediaKt;
import app.data.model.GalleryItemKind;
import app.util.StateUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.List;

/* Each variant writes a fixed value into the shared state. */
public final class StateSetter implements Function0 {
    public final int $switching_field;
    /**
     * This state holds a Boolean in most variants, a GalleryItemKind in variants 19 to 21 and a
     * UiState in variant 2. The chosen variant must match what the state stores.
     */
    public final MutableState $showGenderDialog$delegate;

    public StateSetter(MutableState state, int field) {
        this.$switching_field = field;
        this.$showGenderDialog$delegate = state;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        MutableState state = this.$showGenderDialog$delegate;
        switch (this.$switching_field) {
            case 0:
                // Many variants share one write. FALSE is written by 0, 3, 13, 15, 17 and 22 to
                // 25, and TRUE by 1, 4, 6, 12, 14, 27 and 28.
                state.setValue(Boolean.FALSE);
                return unit;
            case 1:
                state.setValue(Boolean.TRUE);
                return unit;
            case 2:
                // Variant 2 alone casts the state's value to UiState and returns a result other
                // than Unit. If the state holds anything else, this throws ClassCastException.
                return U.b_2.v(((UiState) state.getValue()).filters.city);
            case 3:
                state.setValue(Boolean.FALSE);
                return unit;
            case 4:
                state.setValue(Boolean.TRUE);
                return unit;
            case 5:
                // Variants 5 and 11 and the default pass primitives that box to the same
                // Boolean.TRUE or Boolean.FALSE the other variants write.
                state.setValue(true);
                return unit;
            case 6:
                state.setValue(Boolean.TRUE);
                return unit;
            case 7:
                // Variants 7, 16, 18 and 26 set the state to null.
                state.setValue(null);
                return unit;
            case 8:
                // Variants 8 to 10 hand the state to StateUtils, and variants 9 and 10 pass false.
                StateUtils.clearFlag(state);
                return unit;
            case 9:
                StateUtils.updateFlag(state, false);
                return unit;
            case 10:
                StateUtils.applyFlag(state, false);
                return unit;
            case 11:
                state.setValue(false);
                return unit;
            case 12:
                state.setValue(Boolean.TRUE);
                return unit;
            case 13:
                state.setValue(Boolean.FALSE);
                return unit;
            case 14:
                state.setValue(Boolean.TRUE);
                return unit;
            case 15:
                state.setValue(Boolean.FALSE);
                return unit;
            case 16:
                state.setValue(null);
                return unit;
            case 17:
                state.setValue(Boolean.FALSE);
                return unit;
            case 18:
                state.setValue(null);
                return unit;
            case 19: {
                // Variants 19, 20 and 21 store IMAGE, VIDEO and DOCUMENT respectively.
                GalleryItemKind kind = GalleryItemKind.IMAGE;
                List list = ChatMediaKt.defaultKinds;
                state.setValue(kind);
                return unit;
            }
            case 20: {
                GalleryItemKind kind = GalleryItemKind.VIDEO;
                List list2 = ChatMediaKt.defaultKinds;
                state.setValue(kind);
                return unit;
            }
            case 21: {
                GalleryItemKind kind = GalleryItemKind.DOCUMENT;
                List list3 = ChatMediaKt.defaultKinds;
                state.setValue(kind);
                return unit;
            }
            case 22:
                state.setValue(Boolean.FALSE);
                return unit;
            case 23:
                state.setValue(Boolean.FALSE);
                return unit;
            case 24:
                state.setValue(Boolean.FALSE);
                return unit;
            case 25:
                state.setValue(Boolean.FALSE);
                return unit;
            case 26:
                state.setValue(null);
                return unit;
            case 27:
                state.setValue(Boolean.TRUE);
                return unit;
            case 28:
                state.setValue(Boolean.TRUE);
                return unit;
            default:
                state.setValue(true);
                return unit;
        }
    }
}
