/*
 * Whatever the kind, invoke passes the stored fraction to CommonUi.clamp with bounds 0 and 1 and
 * returns the result.
 */
package app.ui;

import app.common.CommonUi;

public final class ProgressFractionLambda implements b7.a_2 {
    public final int kind;
    public final Float fraction;
    public ProgressFractionLambda(Float fraction, int kind) {
        this.kind = kind;
        this.fraction = fraction;
    }
    @Override
    public Object invoke() {
        switch (kind) {
            case 0: return CommonUi.clamp(fraction, 0.0f, 1.0f);
            default: return CommonUi.clamp(fraction, 0.0f, 1.0f);
        }
    }
}
