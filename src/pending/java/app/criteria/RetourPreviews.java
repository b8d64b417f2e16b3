package app.criteria;

public abstract class RetourPreviews {
    /**
     * Built once at class load, around the shared RetourContent instance.
     */
    public static final c0.d_2 retourLambda = new c0.d_2(-748848893, RetourContent.INSTANCE, false);
}
