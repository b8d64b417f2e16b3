/*
 * Replays a ChatComponents.InitialAvatar call with a name, modifier, image URL string, float size
 * and two flag words captured at construction.
 */
package app.ui;

import app.chat2.ChatComponents;

public final class TextBlock implements b7.e_2 {
    public final String name;
    public final g0.r_2 modifier;
    public final String imageUrl;
    public final float size;
    public final int changedFlags;
    public final int defaultFlags;

    public TextBlock(String str, g0.r_2 modifier2, String str2, float f9, int i2, int i9) {
        this.name = str;
        this.modifier = modifier2;
        this.imageUrl = str2;
        this.size = f9;
        this.changedFlags = i2;
        this.defaultFlags = i9;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        U.o_2 composer = (U.o_2) obj;
        ((Integer) obj2).getClass();
        // The captured changed flags go through U.b_2.D with bit 0 set; the Integer given to
        // invoke is only null-checked.
        int iChangedFlags = U.b_2.D(this.changedFlags | 1);
        float f9 = this.size;
        int i2 = this.defaultFlags;
        ChatComponents.InitialAvatar(this.name, this.modifier, this.imageUrl, f9, composer, iChangedFlags, i2);
        return M6.z_2.a;
    }
}
