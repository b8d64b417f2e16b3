package app.navigation;

import kotlinx.serialization.KSerializer;

@v7.e_2
public final class MesCriteresRoute {
    public static final MesCriteresRoute INSTANCE = new MesCriteresRoute();

    public static final Object serializer$delegate = w0.c_2.A(M6.LazyThreadSafetyMode.PUBLICATION, new CoroutineUtils(3));

    public final KSerializer serializer() {
        return (KSerializer) ((M6.Lazy) serializer$delegate).getValue();
    }

    /**
     * Any two instances are equal, so a single constant hash keeps hashCode consistent with equals
     * for every instance.
     */
    public int hashCode() {
        return 1213037849;
    }

    public String toString() {
        return "MesCriteresRoute";
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj instanceof MesCriteresRoute;
    }
}
