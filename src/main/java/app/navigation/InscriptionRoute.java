/*
 * A navigation destination with no arguments. Callers use the single INSTANCE, and serializer()
 * hands out an object serializer under the qualified serial name, built once on first use.
 */
package app.navigation;

import kotlinx.serialization.KSerializer;

@kotlinx.serialization.Serializable
public final class InscriptionRoute {
    public static final InscriptionRoute INSTANCE = new InscriptionRoute();

    /**
     * Under PUBLICATION, concurrent first calls may each build a serializer, but every caller then
     * reads the same published one.
     */
    public static final Object serializer$delegate = kotlin.LazyKt.lazy(kotlin.LazyThreadSafetyMode.PUBLICATION, () -> new kotlinx.serialization.internal.ObjectSerializer("org.ixnoro.app.ui.navigation.InscriptionRoute", INSTANCE, new java.lang.annotation.Annotation[0]));

    public final KSerializer serializer() {
        return (KSerializer) ((kotlin.Lazy) serializer$delegate).getValue();
    }

    /**
     * A fixed hash, consistent with equals, which accepts every InscriptionRoute.
     */
    public int hashCode() {
        return 2077602161;
    }

    public String toString() {
        return "InscriptionRoute";
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj instanceof InscriptionRoute;
    }
}
