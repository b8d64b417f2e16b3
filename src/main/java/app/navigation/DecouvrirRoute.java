/*
 * Discover route singleton. Any DecouvrirRoute equals any other, so hashCode is a fixed number and
 * toString returns the class name.
 */
package app.navigation;

import kotlinx.serialization.KSerializer;

@kotlinx.serialization.Serializable
public final class DecouvrirRoute {
    public static final DecouvrirRoute INSTANCE = new DecouvrirRoute();

    /**
     * The lazy serializer decodes to INSTANCE. Its last name segment, DecouvrirRoute, maps to "/"
     * in RouteRegistry, which is the same path given for AccueilRoute.
     */
    public static final Object serializer$delegate = kotlin.LazyKt.lazy(kotlin.LazyThreadSafetyMode.PUBLICATION, () -> new kotlinx.serialization.internal.ObjectSerializer("org.ixnoro.app.ui.navigation.DecouvrirRoute", INSTANCE, new java.lang.annotation.Annotation[0]));

    public final KSerializer serializer() {
        return (KSerializer) ((kotlin.Lazy) serializer$delegate).getValue();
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
