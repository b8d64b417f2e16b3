/*
 * Handles a transform gesture by updating one scale holder and two offset holders. Each call
 * multiplies the current scale by the zoom factor and clamps it to bounds 1 and 4. It then limits
 * each pan axis using the packed pair read from the offsetX holder. Rotation gets only a null
 * check.
 */
package app.ui;

import app.common.CommonUi;

public final class TwoAxisDragLambda implements b7.g_2 {
    public final U.c0_2 scale;
    public final U.c0_2 offsetY;
    public final U.X_2 offsetX;
    public final U.c0_2 limit;
    public TwoAxisDragLambda(U.c0_2 scale, U.c0_2 offsetY, U.X_2 offsetX, U.c0_2 limit) {
        this.scale = scale;
        this.offsetY = offsetY;
        this.offsetX = offsetX;
        this.limit = limit;
    }
    @Override
    public Object b(Object centroidArg, Object panArg, Object zoomArg, Object rotationArg) {
        m0.d_2 centroid = (m0.d_2) centroidArg;
        m0.d_2 pan = (m0.d_2) panArg;
        float zoom = (Float) zoomArg;
        ((Float) rotationArg).getClass();
        // For example, scale 1.5 times zoom 2 asks for 3, which lies inside the bounds. The
        // clamped value is written back before the offsets are computed.
        float scale = CommonUi.clamp(this.scale.f() * zoom, 1.0f, 4.0f);
        this.scale.g(scale);
        U.c0_2 offY = offsetY;
        U.c0_2 offX = limit;
        // Each pan offset is limited to half of the extra size gained by zooming.
        if (scale > 1.0f) {
            // The high 32 bits of pan hold the horizontal delta as float bits. It is added to the
            // value of the offsetY holder, which serves as the horizontal offset here.
            float panOffX = offY.f() + Float.intBitsToFloat((int) (pan.a >> 32));
            // The bound uses the integer in the high 32 bits of the offsetX value. With 400 there
            // and scale 2, the bound is 400 * 1 / 2 = 200, so the offset stays between -200 and
            // 200.
            float offXMax = (float) (int) (((b1.l_2) offsetX.getValue()).a >> 32) * (scale - 1.0f) / 2.0f;
            // A negative bound is raised to 0, so the clamp range never inverts.
            if (offXMax < 0) offXMax = 0;
            offY.g(CommonUi.clamp(panOffX, -offXMax, offXMax));
            
            // The low 32 bits carry the vertical delta, which is accumulated into the limit holder
            // and bounded by the low half of the same packed value.
            float panOffY = offX.f() + Float.intBitsToFloat((int) (pan.a & 0xFFFFFFFFL));
            float offYMax = (float) (int) (((b1.l_2) offsetX.getValue()).a & 0xFFFFFFFFL) * (scale - 1.0f) / 2.0f;
            if (offYMax < 0) offYMax = 0;
            offX.g(CommonUi.clamp(panOffY, -offYMax, offYMax));
        } else {
            // At scale 1 both offsets are reset to 0, so no pan is kept without zoom.
            offY.g(0.0f);
            offX.g(0.0f);
        }
        return M6.z_2.a;
    }
}
