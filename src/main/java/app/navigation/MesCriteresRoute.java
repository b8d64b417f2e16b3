/*
 * Criteria route with no fields. INSTANCE is its only needed value, equals matches any
 * MesCriteresRoute, and hashCode returns one constant to agree with that.
 */
package app.navigation;

import kotlinx.serialization.KSerializer;

@kotlinx.serialization.Serializable
public final class MesCriteresRoute {
    public static final MesCriteresRoute INSTANCE = new MesCriteresRoute();

    /**
     * The lazy ObjectSerializer yields INSTANCE. Its trailing name, MesCriteresRoute, is the key
     * RouteRegistry maps to /mes-criteres.
     */
    public static final Object serializer$delegate = kotlin.LazyKt.lazy(kotlin.LazyThreadSafetyMode.PUBLICATION, () -> new kotlinx.serialization.internal.ObjectSerializer("org.ixnoro.app.ui.navigation.MesCriteresRoute", INSTANCE, new java.lang.annotation.Annotation[0]));

    public final KSerializer serializer() {
        return (KSerializer) ((kotlin.Lazy) serializer$delegate).getValue();
    }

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
