/*
 * Replays one CommonUi.ValueText call with the stored value, modifier, enabled flag, colors and
 * seed.
 */
package app.ui;

import app.common.CommonUi;

public final class SliderDragLambda implements b7.e_2 {
    public final double value;
    public final g0.o_2 modifier;
    public final boolean enabled;
    public final P0.K_2 colors;
    public final long seed;
    public SliderDragLambda(double value, g0.o_2 modifier, boolean enabled, P0.K_2 colors, long seed, int i) {
    this.value = value;
    this.modifier = modifier;
    this.enabled = enabled;
    this.colors = colors;
    this.seed = seed;
}
@Override
public Object invoke(Object obj, Object obj2) {
((Integer) obj2).getClass();
// The flags argument is always the fixed D(385), however the instance was built.
CommonUi.ValueText(value, modifier, enabled, colors, seed, (U.o_2) obj, U.b_2.D(385));
    return M6.z_2.a;
}
}
