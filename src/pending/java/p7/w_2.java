package p7;

public abstract class w_2 {
    public static final int a;

    static {
        // a is taken from the defaultConcurrency property.
        // The property is read and its value is kept.
        a = r7.b_2.k("kotlinx.coroutines.flow.defaultConcurrency", 16, 1, Integer.MAX_VALUE);
    }
}
