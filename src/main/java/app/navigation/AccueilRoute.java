/*
 * Home route with no fields. INSTANCE is the single value, and equals accepts any AccueilRoute,
 * which is why hashCode can return one constant and toString the plain class name.
 */
package app.navigation;

import kotlinx.serialization.KSerializer;

@kotlinx.serialization.Serializable
public final class AccueilRoute {
    public static final AccueilRoute INSTANCE = new AccueilRoute();

    /**
     * The serializer is built lazily on first use and always yields INSTANCE. The name after the
     * last dot is AccueilRoute, which RouteRegistry maps to "/".
     */
    public static final Object serializer$delegate = kotlin.LazyKt.lazy(kotlin.LazyThreadSafetyMode.PUBLICATION, () -> new kotlinx.serialization.internal.ObjectSerializer("org.ixnoro.app.ui.navigation.AccueilRoute", INSTANCE, new java.lang.annotation.Annotation[0]));

    public final KSerializer serializer() {
        return (KSerializer) ((kotlin.Lazy) serializer$delegate).getValue();
    }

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
