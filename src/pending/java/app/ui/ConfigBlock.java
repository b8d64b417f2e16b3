/*
 * Replays an ImageComposables.RemoteImage call. The constructor captures the image model, content
 * description, modifier, content scale, alpha, a boolean switch, a label, a ClickHandler and two
 * flag words. invoke hands them back in that order, with the composer taken from its first
 * argument.
 */
package app.ui;

import app.image.ImageComposables;
import app.interaction.ClickHandler;

public final class ConfigBlock implements b7.e_2 {
    public final Object model;
    public final String contentDescription;
    public final g0.r_2 modifier;
    public final C0.j_2 contentScale;
    public final float alpha;
    public final boolean flag;
    public final String label;
    public final ClickHandler clickHandler;
    public final int changedFlags;
    public final int defaultFlags;

    public ConfigBlock(Object obj, String str, g0.r_2 modifier2, C0.j_2 j_2Var, float f9, boolean z8, String str2, ClickHandler clickHandler, int i2, int i9) {
        this.model = obj;
        this.contentDescription = str;
        this.modifier = modifier2;
        this.contentScale = j_2Var;
        this.alpha = f9;
        this.flag = z8;
        this.label = str2;
        this.clickHandler = clickHandler;
        this.changedFlags = i2;
        this.defaultFlags = i9;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument is cast to U.o_2, so any other type throws ClassCastException; the
        // second is cast to Integer and only null-checked.
        U.o_2 composer = (U.o_2) obj;
        ((Integer) obj2).getClass();
        // The captured changed flags go out with bit 0 set, followed by the unchanged defaults
        // word as the last argument.
        int iChangedFlags = U.b_2.D(this.changedFlags | 1);
        C0.j_2 j_2Var = this.contentScale;
        ClickHandler clickHandler = this.clickHandler;
        int i2 = this.defaultFlags;
        ImageComposables.RemoteImage(this.model, this.contentDescription, this.modifier, j_2Var, this.alpha, this.flag, this.label, clickHandler, composer, iChangedFlags, i2);
        return M6.z_2.a;
    }
}
