/*
 * A two-argument callback that passes the stored c0.d_2 slot and its first argument, cast to
 * U.o_2, to one of two ScreenParts functions chosen by $switching_field. The second argument is
 * ignored.
 */
package app.filter;

import app.result.ScreenParts;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ContentLambda implements Function2 {
    public final int $switching_field;
    public final c0.d_2 $contentB;

    /**
     * The first int is discarded and only i2 decides the variant: 0 picks renderContentSlot, and
     * any other value picks renderContentSlotAlt.
     */
    public ContentLambda(int i, int i2, c0.d_2 contentSlot) {
        this.$switching_field = i2;
        this.$contentB = contentSlot;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int field = this.$switching_field;
        U.o_2 composer = (U.o_2) obj;
        switch (field) {
            case 0: {
                int updateChangedFlags = U.b_2.D(7);
                ScreenParts.renderContentSlot(this.$contentB, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            default: {
                int updateChangedFlags2 = U.b_2.D(55);
                ScreenParts.renderContentSlotAlt(this.$contentB, composer, updateChangedFlags2);
                return Unit.INSTANCE;
            }
        }
    }
}
