/*
 * Login route with no state: a single INSTANCE, equality by class only, and a constant hashCode
 * that stays consistent with that equality.
 */
package app.navigation;

import kotlinx.serialization.KSerializer;

@kotlinx.serialization.Serializable
public final class ConnexionRoute {
    public static final ConnexionRoute INSTANCE = new ConnexionRoute();

    /**
     * Lazily creates an ObjectSerializer that always decodes to INSTANCE. The serial name's last
     * segment, ConnexionRoute, is the RouteRegistry key for /auth/connexion.
     */
    public static final Object serializer$delegate = kotlin.LazyKt.lazy(kotlin.LazyThreadSafetyMode.PUBLICATION, () -> new kotlinx.serialization.internal.ObjectSerializer("org.ixnoro.app.ui.navigation.ConnexionRoute", INSTANCE, new java.lang.annotation.Annotation[0]));

    public final KSerializer serializer() {
        return (KSerializer) ((kotlin.Lazy) serializer$delegate).getValue();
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
