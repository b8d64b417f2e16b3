package app.navigation;

import app.chat.DefaultProvider;
import kotlinx.serialization.KSerializer;

@v7.e_2
public final class DecouvrirRoute {
    public static final DecouvrirRoute INSTANCE = new DecouvrirRoute();

    /**
     * PUBLICATION mode may run the provider more than once if threads race, but every caller gets
     * the first stored serializer.
     */
    public static final Object serializer$delegate = w0.c_2.A(M6.LazyThreadSafetyMode.PUBLICATION, new DefaultProvider(25));

    public final KSerializer serializer() {
        return (KSerializer) ((M6.Lazy) serializer$delegate).getValue();
    }

    public int hashCode() {
        return -516898084;
    }

    public String toString() {
        return "DecouvrirRoute";
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj instanceof DecouvrirRoute;
    }
}
