/*
 * Stateless navigation route with one shared INSTANCE. Equality is by type alone, so hashCode is a
 * fixed constant and toString returns the bare class name, which keeps all instances
 * interchangeable.
 */
package app.navigation;

import kotlinx.serialization.KSerializer;

@kotlinx.serialization.Serializable
public final class AbonnementRoute {
    public static final AbonnementRoute INSTANCE = new AbonnementRoute();

    /**
     * PUBLICATION mode lets racing threads each build a serializer, but only one result is kept.
     * The ObjectSerializer always decodes to INSTANCE, and its serial name ends in the
     * AbonnementRoute key that RouteRegistry maps to /abonnement.
     */
    public static final Object serializer$delegate = kotlin.LazyKt.lazy(kotlin.LazyThreadSafetyMode.PUBLICATION, () -> new kotlinx.serialization.internal.ObjectSerializer("org.ixnoro.app.ui.navigation.AbonnementRoute", INSTANCE, new java.lang.annotation.Annotation[0]));

    public final KSerializer serializer() {
        return (KSerializer) ((kotlin.Lazy) serializer$delegate).getValue();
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
