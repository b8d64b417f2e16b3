/*
 * Replays a ComposeUtilsKt.ResultContent call with these values captured at construction: a
 * PaginationController, modifier, state object, padding, arrangement, a one-argument action, a
 * text and two slot lambdas. Only one flag word is kept, so there is no defaults value to forward.
 */
package app.ui;

import C.q0_2;
import app.auth.PaginationController;
import app.emoji.ComposeUtilsKt;

public final class DeferredBlock implements b7.e_2 {
    public final PaginationController controller;
    public final g0.r_2 modifier;
    public final E.C_2 state;
    public final q0_2 padding;
    public final C.h_2 arrangement;
    public final b7.c_2 action;
    public final String text;
    public final c0.d_2 firstSlot;
    public final c0.d_2 secondSlot;
    public final int changedFlags;

    public DeferredBlock(PaginationController paginationController, g0.r_2 modifier2, E.C_2 state, q0_2 paddingValues, C.h_2 arrangement, b7.c_2 function1, String str, c0.d_2 slot, c0.d_2 slot2, int i2) {
        this.controller = paginationController;
        this.modifier = modifier2;
        this.state = state;
        this.padding = paddingValues;
        this.arrangement = arrangement;
        this.action = function1;
        this.text = str;
        this.firstSlot = slot;
        this.secondSlot = slot2;
        this.changedFlags = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        U.o_2 composer = (U.o_2) obj;
        ((Integer) obj2).getClass();
        // The captured flags are sent with bit 0 set through U.b_2.D as the last argument after
        // the composer; the Integer passed to invoke is never read.
        ComposeUtilsKt.ResultContent(this.controller, this.modifier, this.state, this.padding, this.arrangement, this.action, this.text, this.firstSlot, this.secondSlot, composer, U.b_2.D(this.changedFlags | 1));
        return M6.z_2.a;
    }
}
