/*
 * A two-argument callback with two variants that replays a card call. Variant 0 calls
 * ChatComponents.ProfileCard for a PublicProfileDto, and the default calls
 * CardComponents.DetailCard for a card item and its details. The Object fields hold different
 * types per variant and are cast back in invoke, and the second invoke argument is unused.
 */
package app.filter;

import app.cards.CardComponents;
import app.chat2.ChatComponents;
import app.data.model.CardDetailsDto;
import app.data.model.CardItemDto;
import app.data.model.PublicProfileDto;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ScreenLambda implements Function2 {
    public final int $switching_field;
    public final Object $profile;
    public final Object $actionA;
    public final Object $modifier;
    public final boolean $showConnectionAction;
    public final Function0 $action;
    public final int $$changed;
    public final int $$default;

    /**
     * This is variant 1. The details go into $actionA and the Function1 into $modifier, which
     * invoke casts back to Function1.
     */
    public ScreenLambda(CardItemDto cardItemDto, CardDetailsDto cardDetailsDto, Function1 function1, boolean z, Function0 action, int i, int i2) {
        this.$switching_field = 1;
        this.$profile = cardItemDto;
        this.$actionA = cardDetailsDto;
        this.$modifier = function1;
        this.$showConnectionAction = z;
        this.$action = action;
        this.$$changed = i;
        this.$$default = i2;
    }

    /**
     * This is variant 0. The first Function0 is stored in $action and the second in $actionA,
     * which ProfileCard receives as its fifth argument.
     */
    public ScreenLambda(PublicProfileDto publicProfileDto, Function0 action, g0.o_2 modifier, boolean z, Function0 action2, int i, int i2) {
        this.$switching_field = 0;
        this.$profile = publicProfileDto;
        this.$action = action;
        this.$modifier = modifier;
        this.$showConnectionAction = z;
        this.$actionA = action2;
        this.$$changed = i;
        this.$$default = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.$switching_field) {
            case 0: {
                U.o_2 composer = (U.o_2) obj;
                // Example: with $$changed equal to 2, the value given to U.b_2.D is 3.
                int updateChangedFlags = U.b_2.D(this.$$changed | 1);
                ChatComponents.ProfileCard((PublicProfileDto) this.$profile, this.$action, (g0.o_2) this.$modifier, this.$showConnectionAction, (Function0) this.$actionA, composer, updateChangedFlags, this.$$default);
                return Unit.INSTANCE;
            }
            default: {
                U.o_2 composer = (U.o_2) obj;
                int updateChangedFlags = U.b_2.D(this.$$changed | 1);
                // In this branch the modifier position always receives g0.o_2.b, while the stored
                // Function1 goes in the third position.
                CardComponents.DetailCard((CardItemDto) this.$profile, (CardDetailsDto) this.$actionA, (Function1) this.$modifier, g0.o_2.b, this.$showConnectionAction, this.$action, composer, updateChangedFlags, this.$$default);
                return Unit.INSTANCE;
            }
        }
    }
}
