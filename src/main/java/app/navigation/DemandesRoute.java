/*
 * Route singleton for the requests screen. Equality is by type, hashCode is constant and toString
 * is the class name.
 */
package app.navigation;

import kotlinx.serialization.KSerializer;

@kotlinx.serialization.Serializable
public final class DemandesRoute {
    public static final DemandesRoute INSTANCE = new DemandesRoute();

    /**
     * The serializer is built once on demand and always returns INSTANCE. The name segment
     * DemandesRoute resolves to /mes-demandes through RouteRegistry.
     */
    public static final Object serializer$delegate = kotlin.LazyKt.lazy(kotlin.LazyThreadSafetyMode.PUBLICATION, () -> new kotlinx.serialization.internal.ObjectSerializer("org.ixnoro.app.ui.navigation.DemandesRoute", INSTANCE, new java.lang.annotation.Annotation[0]));

    public final KSerializer serializer() {
        return (KSerializer) ((kotlin.Lazy) serializer$delegate).getValue();
    }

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
