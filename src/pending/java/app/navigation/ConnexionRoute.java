package app.navigation;

import app.chat.DefaultProvider;
import kotlinx.serialization.KSerializer;

@v7.e_2
public final class ConnexionRoute {
    public static final ConnexionRoute INSTANCE = new ConnexionRoute();

    /**
     * PUBLICATION mode allows the provider to run more than once under a race, yet all callers see
     * the first stored serializer.
     */
    public static final Object serializer$delegate = w0.c_2.A(M6.LazyThreadSafetyMode.PUBLICATION, new DefaultProvider(24));

    public final KSerializer serializer() {
        return (KSerializer) ((M6.Lazy) serializer$delegate).getValue();
    }

    public int hashCode() {
        return -2084054048;
    }

    public String toString() {
        return "ConnexionRoute";
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj instanceof ConnexionRoute;
    }
}
