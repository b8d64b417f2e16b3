package app.navigation;

import app.chat.DefaultProvider;
import kotlinx.serialization.KSerializer;

@v7.e_2
public final class DemandesRoute {
    public static final DemandesRoute INSTANCE = new DemandesRoute();

    public static final Object serializer$delegate = w0.c_2.A(M6.LazyThreadSafetyMode.PUBLICATION, new DefaultProvider(26));

    public final KSerializer serializer() {
        return (KSerializer) ((M6.Lazy) serializer$delegate).getValue();
    }

    /**
     * Any two instances are equal, so one constant hash keeps hashCode consistent with equals
     * however many instances exist.
     */
    public int hashCode() {
        return 2011297456;
    }

    public String toString() {
        return "DemandesRoute";
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj instanceof DemandesRoute;
    }
}
