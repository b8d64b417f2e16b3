package app.navigation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp
import app.data.model.ComplianceHoldDto
import app.di.AppContainer
import app.flow.ProfileOwner
import app.time.DateFormats
import app.lambdas.rememberContentLambda
import app.layout.ColumnLayout
import app.layout.systemInsetsPadding
import app.material.AppText
import app.material.AppTheme
import app.material.LocalColors
import app.material.LocalTypography
import app.notify.Notifier
import app.requirements.RequirementSections
import app.compliance.UiState
import app.runtime.provideLocal
import app.runtime.setNodeValue
import app.scroll.rememberScrollPosition
import app.scroll.verticalScrolling
import app.support.groupEndError
import app.support.updateCompositeKeyHash
import app.theme.AppColorsKey

/**
 * Holds the two sheet variants in one class. `mode` picks the variant, and the eight slots mean
 * different things per mode, so `invoke` casts each slot back to the type its constructor stored.
 */
class SheetContent2 private constructor(
    val mode: Int,
    val onPrimary: () -> Unit,
    val onSecondary: () -> Unit,
    val data: Any,
    val model: Any,
    val onAction: Any,
    val onClose: Any,
    val onRetry: Any
) : Function3<Any?, Composer, Int, Unit> {

    /**
     * Mode 0: the slots hold `goBack`, `onRetry`, the owner, the notifier, the container and the
     * two states. `invoke` casts them back on that basis.
     */
    constructor(
        scaffoldState: ProfileOwner,
        onLoadProfile: Notifier,
        onLoadTeam: AppContainer,
        currentScreen: MutableState<*>,
        goBack: () -> Unit,
        onRefresh: MutableState<*>,
        onRetry: () -> Unit
    ) : this(
        mode = 0,
        onPrimary = goBack,
        onSecondary = onRetry,
        data = scaffoldState,
        model = onLoadProfile,
        onAction = onLoadTeam,
        onClose = currentScreen,
        onRetry = onRefresh
    )

    /**
     * Mode 1: `onAction`, `onClose` and `onRetry` hold `() -> Unit` values, and `model` holds the
     * `UiState`. Requirement rendering casts them back on that basis.
     */
    constructor(
        uiState: ComplianceHoldDto,
        error: UiState,
        isRefreshing: () -> Unit,
        pendingApiKey: () -> Unit,
        onRefresh: () -> Unit,
        onDismiss: () -> Unit,
        onConfirm: () -> Unit
    ) : this(
        mode = 1,
        onPrimary = isRefreshing,
        onSecondary = pendingApiKey,
        data = uiState,
        model = error,
        onAction = onRefresh,
        onClose = onDismiss,
        onRetry = onConfirm
    )

    @OptIn(InternalComposeApi::class)
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Composer, p3: Int) {
        when (mode) {
            0 -> {
                // Mode 0 expects the sheet padding as the argument, and any other type throws
                // here.
                val sheetPadding = p1 as PaddingValues
                val composer = p2
                // If the caller left bits 1–2 of `p3` empty, this compares the padding itself. It
                // sets 4 when the padding changed and 2 when it did not.
                val changed = if ((p3 and 6) == 0) p3 or (if (composer.changed(sheetPadding)) 4 else 2) else p3

                // Skips only when the padding is known unchanged (bits 0x13 equal 18) and the
                // composer allows skipping.
                if ((changed and 0x13) == 18 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Provides the profile owner to the sheet body
                    val dispatcherProvider = ProfileOwnerLocal.local provides (data as ProfileOwner)
                    val scope = model as Notifier
                    val pttMachine = onAction as AppContainer
                    val incomingCallPopup = onRetry as MutableState<Any?>
                    val pendingIndex = onSecondary
                    val soundPool = onClose as MutableState<Any?>
                    val chattingContactId = onPrimary

                    // The body is composed inside `provideLocal`, so it reads the owner given
                    // above.
                    provideLocal(
                        dispatcherProvider,
                        rememberContentLambda(
                            1187877019,
                            SheetContent2Body(
                                sheetPadding,
                                scope,
                                pttMachine,
                                soundPool,
                                chattingContactId,
                                incomingCallPopup,
                                pendingIndex
                            ),
                            composer
                        ),
                        composer,
                        56
                    )
                }
            }
            else -> {
                val composer = p2
                val paddingParam = p3

                // Mode 1 never reads `p1`. It skips only when the `0x11` bits equal 16 and the
                // composer allows skipping.
                if ((paddingParam and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Modifier order matters here. Scrolling comes before the paddings, so the
                    // 20dp sides, the system insets and the 24dp bottom all scroll with the
                    // content.
                    val contentModifier = Modifier.fillMaxWidth(1f)
                        .verticalScrolling(rememberScrollPosition(composer), true)
                        .padding(horizontal = 20.dp)
                        .systemInsetsPadding()
                        .padding(bottom = 24.dp)

                    val spacing = Arrangement.spacedBy(16.dp)
                    val rowAlignment = Alignment.Start
                    val boxFactory = ColumnLayout.measurePolicy(spacing, rowAlignment, composer, 6)
                    val layoutBuilder = composer.compoundKeyHash
                    val memoizer = composer.currentCompositionLocalMap
                    val sharedElement = composer.materializeModifier(contentModifier)
                    val composeNode = ComposeUiNode.Constructor

                    // A node is created only on first insertion. On recomposition the existing
                    // node is reused, so the setters below must run in both cases.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(composeNode)
                    } else {
                        composer.useNode()
                    }

                    setNodeValue(composer, ComposeUiNode.SetMeasurePolicy, boxFactory)
                    setNodeValue(composer, ComposeUiNode.SetResolvedCompositionLocals, memoizer)

                    val updateFn = ComposeUiNode.SetCompositeKeyHash
                    // The key hash is written only on insert or when it differs from the
                    // remembered value.
                    if (composer.inserting || composer.rememberedValue() != layoutBuilder) {
                        updateCompositeKeyHash(layoutBuilder, composer, layoutBuilder, updateFn)
                    }
                    // The modifier is set after the measure policy and the locals.
                    setNodeValue(composer, ComposeUiNode.SetModifier, sharedElement)

                    val typographyLocal = LocalTypography.local
                    val titleStyle = composer.consume(typographyLocal).title
                    AppText(
                        "Votre fiche est en attente de régularisation",
                        null,
                        composer.consume(LocalColors.local).primaryText,
                        0L,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        titleStyle,
                        composer,
                        6,
                        0,
                        65530
                    )

                    val complianceData = data as ComplianceHoldDto
                    val message = complianceData.message
                    val bodyStyle = composer.consume(typographyLocal).body
                    // Wraps the colour lookup in its own group, so the group layout stays the same
                    // on every pass.
                    composer.startReplaceGroup(-1052559168)
                    val messageColors = composer.consume(AppColorsKey.local)
                    composer.endReplaceGroup()
                    AppText(
                        message,
                        null,
                        messageColors.secondaryText,
                        0L,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        bodyStyle,
                        composer,
                        0,
                        0,
                        65530
                    )

                    // The result is the fixed prefix, then the output of `formatDate(heldSince)`,
                    // then a closing full stop.
                    val statusDescription =
                        "Fiche retenue depuis le " + DateFormats.formatDate(complianceData.heldSince) + "."
                    val captionStyle = composer.consume(typographyLocal).caption
                    composer.startReplaceGroup(-1052559168)
                    val statusColors = composer.consume(AppColorsKey.local)
                    composer.endReplaceGroup()
                    AppText(
                        statusDescription,
                        null,
                        statusColors.secondaryText,
                        0L,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        captionStyle,
                        composer,
                        0,
                        0,
                        65530
                    )

                    // One group encloses the whole loop. A changing number of requirements
                    // therefore stays inside it, and it is closed at the end of the loop.
                    composer.startReplaceGroup(357305599)

                    // One section per hold requirement
                    val requirements = complianceData.requirements
                    for (requirement in requirements) {
                        // Ordinal 0 draws a divider and a simple section. Ordinal 1 draws a
                        // divider and a detailed section. Ordinal 2 draws nothing. Any other
                        // ordinal throws.
                        val renderMode = requirement.ordinal
                        // In mode 1, `model` holds the `UiState` from the second constructor.
                        val state = model as UiState

                        if (renderMode == 0) {
                            composer.startReplaceGroup(1226759668)
                            composer.startReplaceGroup(-1052559168)
                            val colors = composer.consume(AppColorsKey.local)
                            composer.endReplaceGroup()
                            AppTheme.Divider(null, 1, colors.divider, composer, 48)
                            RequirementSections.SimpleRequirement(
                                state,
                                onPrimary,
                                onSecondary,
                                composer,
                                8
                            )
                            // Each branch closes its own group before `continue`, so start and end
                            // calls stay balanced across iterations.
                            composer.endReplaceGroup()
                            continue
                        }

                        if (renderMode == 1) {
                            composer.startReplaceGroup(1227254521)
                            composer.startReplaceGroup(-1052559168)
                            val colors = composer.consume(AppColorsKey.local)
                            composer.endReplaceGroup()
                            AppTheme.Divider(null, 1, colors.divider, composer, 48)
                            // These casts hold only in mode 1, where the three slots store `() ->
                            // Unit` values.
                            RequirementSections.DetailedRequirement(
                                state,
                                onAction as () -> Unit,
                                onClose as () -> Unit,
                                onRetry as () -> Unit,
                                composer,
                                8
                            )
                            composer.endReplaceGroup()
                            continue
                        }

                        if (renderMode == 2) {
                            // An empty group keeps a slot for this ordinal even though nothing is
                            // drawn.
                            composer.startReplaceGroup(1702179195)
                            composer.endReplaceGroup()
                            continue
                        }

                        // Reached only for an ordinal not handled above. It ends composition with
                        // an error.
                        throw groupEndError(1702139626, composer, false)
                    }

                    // Closes the loop group before the node, the reverse of the order they were
                    // opened in.
                    composer.endReplaceGroup()
                    composer.endNode()
                }
            }
        }
    }
}
