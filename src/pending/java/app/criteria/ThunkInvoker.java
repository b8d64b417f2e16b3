/*
 * Wraps a one-argument callback as a no-argument action that passes a fixed value chosen by kind.
 * Kinds 0 and 6 pass true, 1 and 7 pass false, 2 and 5 pass null, 3 and 4 pass a
 * PolygamyArrangement constant, 8 passes the integer 0, and every other kind passes the integer 1.
 */
package app.criteria;

import app.data.model.PolygamyArrangement;

public final class ThunkInvoker implements b7.a_2 {

    // Selects which value is passed to the callback.
    public final int kind;

    public final b7.c_2 callback;

    public ThunkInvoker(b7.c_2 callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        // For example, new ThunkInvoker(cb, 4).invoke() calls cb with SEPARATE_HOME; kinds outside
        // 0 to 8, negative ones included, all reach the default branch.
        switch (this.kind) {
            case 0:
                this.callback.invoke(Boolean.TRUE);
                return M6.z_2.a;
            case 1:
                this.callback.invoke(Boolean.FALSE);
                return M6.z_2.a;
            case 2:
                this.callback.invoke(null);
                return M6.z_2.a;
            case 3:
                this.callback.invoke(PolygamyArrangement.WITH_CO_WIVES);
                return M6.z_2.a;
            case 4:
                this.callback.invoke(PolygamyArrangement.SEPARATE_HOME);
                return M6.z_2.a;
            case 5:
                this.callback.invoke(null);
                return M6.z_2.a;
            case 6:
                this.callback.invoke(Boolean.TRUE);
                return M6.z_2.a;
            case 7:
                this.callback.invoke(Boolean.FALSE);
                return M6.z_2.a;
            case 8:
                // The int is boxed to an Integer before it reaches the callback.
                this.callback.invoke(0);
                return M6.z_2.a;
            default:
                this.callback.invoke(1);
                return M6.z_2.a;
        }
    }
}
