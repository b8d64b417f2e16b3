/*
 * Holds one static c0.d_2, built once at class load from a numeric key and ComposeLambda.BACK.
 */
package app.chat;

public abstract class ToolbarComposables {

    public static final c0.d_2 backLambda = new c0.d_2(-1146441186, ComposeLambda.BACK, false);
}
