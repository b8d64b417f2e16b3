/*
 * Composes a layout node holding a header and, below it, a navigation host that starts at
 * StartRoute and takes the remaining height through a weight of 1. invoke drives the composer
 * directly. It skips when nothing changed; otherwise it emits a node and sets its measure policy,
 * locals, composite key hash and modifier in that order, then emits the children. The nav host's
 * content, a ProfileInfoRow built from the session, controller, sign-in and sign-out actions and
 * the two size states, is cached in composition. That content is rebuilt only when one of those
 * six inputs changes.
 */
package app.navigation

import androidx.compose.foundation.layout.LayoutWeightElement
import animation.Notifier
import app.di.AppContainer
import checks.RequireKt
import common.CommonKt
import functions.Action
import functions.Function1
import functions.Function2
import layout.Arrangement
import layout.BoxFactory
import layout.PaddingScope
import node.NodeOperations
import support.SupportKt
import ui.Alignments
import ui.EmptyModifier
import ui.Modifier
import ui.unit.ComposeHelpers
import ui.unit.Composer
import ui.unit.ComposerEmpty
import ui.unit.MutableState2
import widgets.HeaderKt

class WeightedColumnContent(
    private val modifier: PaddingScope,
    private val navController: Notifier,
    private val session: AppContainer,
    private val widthState: MutableState2,
    private val onSignIn: Action,
    private val heightState: MutableState2,
    private val onSignOut: Action
) : Function2 {
    override fun invoke(composer: Any?, flags: Any?): Any? {
        val composer = composer as Composer
        // The body is skipped only when the low two bits of flags equal 2 and the composer allows
        // skipping. For example, flags 6 gives 6 and 3 = 2 and may skip, while flags 1 gives 1 and
        // always composes.
        if (((flags as Number).toInt() and 3) != 2 || !composer.isSkipping()) {
            val columnModifier = EmptyModifier.INSTANCE
            val horizontalPadding = androidx.compose.foundation.layout.a_2.j(
                androidx.compose.foundation.layout.c_2.c,
                this.modifier
            )
            val horizontal = BoxFactory.measurePolicy(Arrangement.top, Alignments.start, composer, 0)
            val currentDensity = composer.compoundKeyHash
            val currentLocalState = composer.currentCompositionLocalMap()
            val combinedModifier = Modifier.materialize(composer, horizontalPadding)
            val currentView = NodeOperations.nodeFactory
            // startReusableNode is paired with end(true) at the bottom. While inserting, a new
            // node is created from the factory; otherwise the existing node is reused.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(currentView)
            } else {
                composer.useNode()
            }
            ComposeHelpers.updateNode(composer, NodeOperations.setMeasurePolicy, horizontal)
            ComposeHelpers.updateNode(
                composer,
                NodeOperations.setLocalMap,
                currentLocalState
            )
            var density = NodeOperations.setCompositeKeyHash
            // The key hash is written only for a new node or when the remembered value differs
            // from the current hash, so an unchanged hash causes no update.
            if (composer.inserting || composer.rememberedValue() != currentDensity) {
                SupportKt.applyCompositeKeyHash(
                    currentDensity,
                    composer,
                    currentDensity,
                    density
                )
            }
            // The modifier is set last, after the measure policy, locals and key hash are applied.
            ComposeHelpers.updateNode(composer, NodeOperations.setModifier, combinedModifier)
            HeaderKt.header(null, composer, 0)
            val startRoute = StartRoute
            val columnScope = androidx.compose.foundation.layout.c_2.e(columnModifier, 1.0F)
            // With the constant weight 1.0 this check always passes. It enforces the rule that a
            // weight must be greater than zero.
            val directionFlag = 1.0F > 0.0
            if (!directionFlag) {
                RequireKt.throwInvalid("invalid weight; must be greater than zero")
            }
            // LayoutWeightElement with weight 1 and fill true makes the nav host occupy all the
            // space left after the header.
            val weightedModifier = columnScope.then(
                LayoutWeightElement(
                    1.0F,
                    true
                )
            )
            // This replace group holds only the cached content lambda and is closed by the
            // end(false) call after the cast.
            composer.startReplaceGroup(-1224400529)
            // The checks are joined with or, not ||, so all six run on every composition instead
            // of stopping at the first change.
            val changed = composer.changedInstance(session) or
                composer.changedInstance(navController) or
                composer.changed(widthState) or
                composer.changed(onSignIn) or
                composer.changed(heightState) or
                composer.changed(onSignOut)
            var content = composer.rememberedValue()
            // ComposerEmpty.EMPTY marks a slot with no stored value, so the first composition
            // always builds the ProfileInfoRow.
            if (changed || content === ComposerEmpty.EMPTY) {
                content = ProfileInfoRow(
                    session,
                    navController,
                    onSignIn,
                    onSignOut,
                    widthState,
                    heightState
                )
                composer.updateRememberedValue(content)
            }
            val profileInfo = content as Function1
            composer.end(false)
            // navHost receives the controller, the start route, the weighted modifier and the
            // cached content. The remaining positional arguments are passed as null.
            CommonKt.navHost(
                navController,
                startRoute,
                weightedModifier,
                null,
                null,
                null,
                null,
                null,
                null,
                profileInfo,
                composer,
                48,
                2040
            )
            composer.end(true)
        } else {
            // Skipping jumps past the whole group, so the node, header and nav host stay as they
            // were last composed.
            composer.skipToGroupEnd()
        }
        return Unit
    }
}
