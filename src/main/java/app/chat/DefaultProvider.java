/*
 * A zero-argument factory that returns a different object for each caseIndex value. The objects
 * are Compose state holders with fixed starting values, vector icons, serializers for navigation
 * route singletons, or a state seeded from the first navigation tab. The index is fixed at
 * construction, so one instance always produces the same kind of object. Each invoke call runs its
 * case again rather than returning a stored result. Most icon cases hand the drawing to a builder
 * lambda given to PasswordIcons.buildIcon, while case 14 builds its path inline.
 */
package app.chat;

import androidx.compose.runtime.SnapshotIntStateKt;
import androidx.compose.ui.graphics.vector.ImageVector;
import app.support.PathBuilder;
import kotlin.jvm.functions.Function0;
import app.ui.IconLambda;
import app.ui.PasswordIcons;
import app.ui.components.ComposeHelpers;
import java.lang.annotation.Annotation;
import app.navigation.AbonnementRoute;
import app.navigation.AccueilRoute;
import app.navigation.ConnexionRoute;
import app.navigation.DecouvrirRoute;
import app.navigation.DemandesRoute;
import app.navigation.FavorisRoute;
import app.navigation.InscriptionRoute;
import app.navigation.NavigationTabs;
import app.navigation.RouteDestination;
import kotlin.collections.CollectionsKt;
import kotlinx.serialization.internal.ObjectSerializer;

public final class DefaultProvider implements Function0 {
    /**
     * Selects the branch in invoke; valid values are 0 through 28, and anything else throws.
     */
    public final int caseIndex;

    public DefaultProvider(int i) {
        this.caseIndex = i;
    }

    @Override
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                // An int state that starts at 1 rather than 0.
                return SnapshotIntStateKt.mutableIntStateOf(1);
            case 1:
                // Cases 1 to 4, 6 and 7 all build a Boolean state that starts false; only their
                // case number differs.
                return ComposeHelpers.mutableStateOf(Boolean.FALSE);
            case 2:
                return ComposeHelpers.mutableStateOf(Boolean.FALSE);
            case 3:
                return ComposeHelpers.mutableStateOf(Boolean.FALSE);
            case 4:
                return ComposeHelpers.mutableStateOf(Boolean.FALSE);
            case 5:
                // Case 5 starts its state at null, so readers must handle an empty value until
                // something is written.
                return ComposeHelpers.mutableStateOf(null);
            case 6:
                return ComposeHelpers.mutableStateOf(Boolean.FALSE);
            case 7:
                return ComposeHelpers.mutableStateOf(Boolean.FALSE);
            case 8:
                return PasswordIcons.buildIcon("ChevronDown", new UiDispatchLambda(11));
            case 9:
                // Cases 9 and 20 both build an icon named Star; the only difference is the boolean
                // passed to IconLambda, true here and false in case 20.
                return PasswordIcons.buildIcon("Star", new IconLambda(0, true));
            case 10:
                return PasswordIcons.buildIcon("GenderHomme", new UiDispatchLambda(13));
            case 11:
                return PasswordIcons.buildIcon("GenderFemme", new UiDispatchLambda(6));
            case 12:
                return PasswordIcons.buildIcon("Eye", new UiDispatchLambda(8));
            case 13:
                return PasswordIcons.buildIcon("EyeOff", new UiDispatchLambda(4));
            case 14:
                {
                    float size;
                    // The same value 20 is passed four times, and every coordinate below stays
                    // inside that 20 by 20 space, with x from 1.8 to 18.2 and y from 1.5 to 18.5.
                    ImageVector.Builder vectorBuilder = PasswordIcons.newBuilder("VerifiedSeal", size = 20, size, 20.0F, 20.0F);
                    int fillType = 0; // PathFillType.NonZero
                    PathBuilder pathBuilder = new PathBuilder(3);
                    // Scalloped seal outline
                    pathBuilder.moveTo(10.0F, 1.5F);
                    // Relative steps add to the last point: (10, 1.5) plus (2.2, 1.6) gives (12.2,
                    // 3.1), then (14.9, 3.0), (15.9, 5.5) and (18.2, 6.9), alternating outer and
                    // inner points that form the scallops down the right side.
                    pathBuilder.lineToRelative(2.2F, 1.6F);
                    pathBuilder.lineToRelative(2.7F, -0.1F);
                    pathBuilder.lineToRelative(1.0F, 2.5F);
                    pathBuilder.lineToRelative(2.3F, 1.4F);
                    pathBuilder.lineToRelative(-0.7F, 2.6F);
                    pathBuilder.lineToRelative(0.7F, 2.6F);
                    pathBuilder.lineToRelative(-2.3F, 1.4F);
                    pathBuilder.lineToRelative(-1.0F, 2.5F);
                    pathBuilder.lineToRelative(-2.7F, -0.1F);
                    // An absolute target pins the bottom tip at (10, 18.5) from (12.2, 15.9). The
                    // left side then repeats the right side's steps negated, so each of its points
                    // is a right-side point turned 180 degrees about (10, 10); for example, (12.2,
                    // 3.1) becomes (7.8, 16.9).
                    pathBuilder.lineTo(10.0F, 18.5F);
                    pathBuilder.lineToRelative(-2.2F, -1.6F);
                    pathBuilder.lineToRelative(-2.7F, 0.1F);
                    pathBuilder.lineToRelative(-1.0F, -2.5F);
                    pathBuilder.lineToRelative(-2.3F, -1.4F);
                    pathBuilder.lineToRelative(0.7F, -2.6F);
                    pathBuilder.lineToRelative(-0.7F, -2.6F);
                    pathBuilder.lineToRelative(2.3F, -1.4F);
                    pathBuilder.lineToRelative(1.0F, -2.5F);
                    pathBuilder.lineToRelative(2.7F, 0.1F);
                    // The relative steps end at (7.8, 4.1), and this absolute line returns exactly
                    // to the start (10, 1.5) before close() ends the first subpath.
                    pathBuilder.lineTo(10.0F, 1.5F);
                    pathBuilder.close();
                    // Check mark
                    pathBuilder.moveTo(9.0F, 13.2F);
                    pathBuilder.lineToRelative(4.5F, -4.5F);
                    pathBuilder.lineToRelative(-1.2F, -1.2F);
                    pathBuilder.lineTo(9.0F, 10.8F);
                    pathBuilder.lineTo(7.7F, 9.5F);
                    pathBuilder.lineTo(6.5F, 10.7F);
                    pathBuilder.lineTo(9.0F, 13.2F);
                    pathBuilder.close();
                    // Both subpaths go into one addPath call, so they are drawn with the same
                    // PasswordIcons.fillColor.
                    PasswordIcons.addPath(vectorBuilder, pathBuilder.nodes, 1, PasswordIcons.fillColor, 1.0F, null, 0.0F, 0, 0);
                    return vectorBuilder.build();
                }
            case 15:
                return PasswordIcons.buildIcon("ChevronRight", new UiDispatchLambda(9));
            case 16:
                return PasswordIcons.buildIcon("ArrowBack", new UiDispatchLambda(7));
            case 17:
                return PasswordIcons.buildIcon("Bell", new UiDispatchLambda(12));
            case 18:
                return PasswordIcons.buildIcon("Pass", new UiDispatchLambda(10));
            case 19:
                return PasswordIcons.buildIcon("Heart", new UiDispatchLambda(5));
            case 20:
                return PasswordIcons.buildIcon("Star", new IconLambda(0, false));
            case 21:
                // Each route case wraps the route's singleton INSTANCE in an ObjectSerializer
                // under a fixed serial name with no annotations, so decoding a route yields that
                // same instance.
                return new ObjectSerializer("org.ixnoro.app.ui.navigation.AbonnementRoute", AbonnementRoute.INSTANCE, new Annotation[0]);
            case 22:
                return new ObjectSerializer("org.ixnoro.app.ui.navigation.AccueilRoute", AccueilRoute.INSTANCE, new Annotation[0]);
            case 23:
                // The state starts at the label of the first tab in NavigationTabs; first() throws
                // NoSuchElementException if the tab list is empty.
                return ComposeHelpers.mutableStateOf(((RouteDestination) CollectionsKt.first(NavigationTabs.INSTANCE.getTabs())).getLabel());
            case 24:
                return new ObjectSerializer("org.ixnoro.app.ui.navigation.ConnexionRoute", ConnexionRoute.INSTANCE, new Annotation[0]);
            case 25:
                return new ObjectSerializer("org.ixnoro.app.ui.navigation.DecouvrirRoute", DecouvrirRoute.INSTANCE, new Annotation[0]);
            case 26:
                return new ObjectSerializer("org.ixnoro.app.ui.navigation.DemandesRoute", DemandesRoute.INSTANCE, new Annotation[0]);
            case 27:
                return new ObjectSerializer("org.ixnoro.app.ui.navigation.FavorisRoute", FavorisRoute.INSTANCE, new Annotation[0]);
            case 28:
                return new ObjectSerializer("org.ixnoro.app.ui.navigation.InscriptionRoute", InscriptionRoute.INSTANCE, new Annotation[0]);
            // Indices outside 0 to 28 reach this throw; its message names LocalAppContainer, not
            // the bad index.
            default:
                throw new IllegalStateException("LocalAppContainer n\'est pas fourni : appelez-le sous IxnoroNavHost.");
        }
    }
}
