package app.navigation;

import app.chat.DefaultProvider;
import kotlinx.serialization.KSerializer;

@v7.e_2
public final class AccueilRoute {
    public static final AccueilRoute INSTANCE = new AccueilRoute();

    public static final Object serializer$delegate = w0.c_2.A(M6.LazyThreadSafetyMode.PUBLICATION, new DefaultProvider(22));

    public final KSerializer serializer() {
        return (KSerializer) ((M6.Lazy) serializer$delegate).getValue();
    }

    /**
     * Every instance equals every other, so returning one constant keeps hashCode consistent with
     * equals for any instance, not just INSTANCE.
     */
    public int hashCode() {
        return -2087764523;
    }

    public String toString() {
        return "AccueilRoute";
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj instanceof AccueilRoute;
    }
}
