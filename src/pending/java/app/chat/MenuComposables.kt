package app.chat;

/**
 * Each constant wraps one shared DiscussionMenuContent with a fixed integer, so swapping an
 * instance changes what that lambda draws.
 */
public abstract class MenuComposables {

    public static final c0.d_2 mainLambda = new c0.d_2(-1489213986, ComposeLambda.MAIN, false);

    public static final c0.d_2 backLambda = new c0.d_2(-930120125, DiscussionMenuContent.BACK_ICON, false);

    public static final c0.d_2 audioLambda = new c0.d_2(-1196391970, DiscussionMenuContent.AUDIO_ICON, false);

    public static final c0.d_2 videoLambda = new c0.d_2(-2020690027, DiscussionMenuContent.VIDEO_ICON, false);

    public static final c0.d_2 moreLambda = new c0.d_2(-797250935, DiscussionMenuContent.MORE_ICON, false);

    public static final c0.d_2 galleryLambda = new c0.d_2(-1570200447, DiscussionMenuContent.GALLERY_LABEL, false);

    public static final c0.d_2 sharesLambda = new c0.d_2(-1262032726, DiscussionMenuContent.SHARES_LABEL, false);

    public static final c0.d_2 closeLambda = new c0.d_2(2095562502, DiscussionMenuContent.CLOSE_LABEL, false);
}
