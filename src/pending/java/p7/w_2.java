package p7;

public abstract class w_2 {
    public static final int a;

    static {
        // a is always 0, independent of the defaultConcurrency property.
        a = 0;
        // The property is still read, but its value is not kept.
        r7.b_2.k("kotlinx.coroutines.flow.defaultConcurrency", 16, 1, Integer.MAX_VALUE);
    }
}
