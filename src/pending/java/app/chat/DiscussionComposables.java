/*
 * Holds five static c0.d_2 instances, each built once at class load from a numeric key, a
 * ComposeLambda constant and false, so every use shares the same object.
 */
package app.chat;

public abstract class DiscussionComposables {

    public static final c0.d_2 audioLambda = new c0.d_2(-932430493, ComposeLambda.AUDIO, false);
    public static final c0.d_2 closeLambda = new c0.d_2(456267700, ComposeLambda.CLOSE, false);
    public static final c0.d_2 galleryLambda = new c0.d_2(-75273654, ComposeLambda.GALLERY, false);
    public static final c0.d_2 shareLambda = new c0.d_2(340074640, ComposeLambda.SHARE, false);
    public static final c0.d_2 videoLambda = new c0.d_2(-1902772693, ComposeLambda.VIDEO, false);
}
