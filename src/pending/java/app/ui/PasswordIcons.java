package app.ui;

import app.chat.DefaultProvider;

/**
 * Shared icons are built on first use through lazy holders, each keyed by its DefaultProvider
 * number.
 */
public abstract class PasswordIcons {

    public static final n0.K_2 firstColor = new n0.K_2(n0.p_2.b);
    public static final n0.K_2 secondColor = new n0.K_2(n0.p_2.b);

    public static final M6.o_2 lazyIcon08 = w0.c_2.B(new DefaultProvider(8));

    public static final M6.o_2 lazyIcon09 = w0.c_2.B(new DefaultProvider(9));

    public static final M6.o_2 lazyIcon10 = w0.c_2.B(new DefaultProvider(10));

    public static final M6.o_2 lazyIcon11 = w0.c_2.B(new DefaultProvider(11));

    public static final M6.o_2 lazyIcon12 = w0.c_2.B(new DefaultProvider(12));

    public static final M6.o_2 lazyIcon13 = w0.c_2.B(new DefaultProvider(13));

    public static final M6.o_2 lazyIcon14 = w0.c_2.B(new DefaultProvider(14));

    public static final M6.o_2 lazyIcon15 = w0.c_2.B(new DefaultProvider(15));

    public static final M6.o_2 lazyIcon16 = w0.c_2.B(new DefaultProvider(16));

    public static final M6.o_2 lazyIcon17 = w0.c_2.B(new DefaultProvider(17));

    public static final M6.o_2 lazyIcon18 = w0.c_2.B(new DefaultProvider(18));

    public static final M6.o_2 lazyIcon19 = w0.c_2.B(new DefaultProvider(19));

    public static final M6.o_2 lazyIcon20 = w0.c_2.B(new DefaultProvider(20));

    /**
     * True gives icon 09 and false gives icon 20. Each holder builds its icon once.
     */
    public static final t0.e_2 toggleIcon(boolean z) {
        return z ? (t0.e_2) lazyIcon09.getValue() : (t0.e_2) lazyIcon20.getValue();
    }

    public static final t0.e_2 visibilityIcon(boolean z) {
        return z ? (t0.e_2) lazyIcon10.getValue() : (t0.e_2) lazyIcon11.getValue();
    }

    public static final t0.e_2 passwordIcon() {
        return (t0.e_2) lazyIcon16.getValue();
    }

    public static final t0.e_2 trailingIcon() {
        return (t0.e_2) lazyIcon15.getValue();
    }

    /**
     * All four size arguments of the builder are 24. init fills the builder before it is built, so
     * init must not build it itself.
     */
    public static t0.e_2 buildIcon(String name, b7.c_2 init) {
        float f = 24.0f;
        t0.d_2 builder = new t0.d_2(name, f, f, f, f);
        init.invoke(builder);
        return builder.b();
    }
}
