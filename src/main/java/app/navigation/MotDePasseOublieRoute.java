/*
 * A navigation destination with no arguments. Callers use the single INSTANCE, and serializer()
 * returns an object serializer under the qualified serial name, built lazily on its first call.
 */
package app.navigation;

import kotlinx.serialization.KSerializer;

@kotlinx.serialization.Serializable
public final class MotDePasseOublieRoute {
    public static final MotDePasseOublieRoute INSTANCE = new MotDePasseOublieRoute();

    /**
     * With PUBLICATION, racing first calls may each build a serializer, yet all of them end up
     * reading the one value that was published first.
     */
    public static final Object serializer$delegate = kotlin.LazyKt.lazy(kotlin.LazyThreadSafetyMode.PUBLICATION, () -> new kotlinx.serialization.internal.ObjectSerializer("org.ixnoro.app.ui.navigation.MotDePasseOublieRoute", INSTANCE, new java.lang.annotation.Annotation[0]));

    public final KSerializer serializer() {
        return (KSerializer) ((kotlin.Lazy) serializer$delegate).getValue();
    }

    /**
     * A constant hash keeps equal instances hashing alike, since equals holds for any
     * MotDePasseOublieRoute.
     */
    public int hashCode() {
        return 860348924;
    }

    public String toString() {
        return "MotDePasseOublieRoute";
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj instanceof MotDePasseOublieRoute;
    }
}
