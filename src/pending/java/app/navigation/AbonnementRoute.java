package app.navigation;

import app.chat.DefaultProvider;
import kotlinx.serialization.KSerializer;

@v7.e_2
public final class AbonnementRoute {
    public static final AbonnementRoute INSTANCE = new AbonnementRoute();

    /**
     * PUBLICATION mode may run the provider more than once if threads race, but every caller gets
     * the first stored serializer.
     */
    public static final Object serializer$delegate = w0.c_2.A(M6.LazyThreadSafetyMode.PUBLICATION, new DefaultProvider(21));

    public final KSerializer serializer() {
        return (KSerializer) ((M6.Lazy) serializer$delegate).getValue();
    }

    public int hashCode() {
        return 1292032788;
    }

    public String toString() {
        return "AbonnementRoute";
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj instanceof AbonnementRoute;
    }
}
