/*
 * Renders a sheet body in one of two modes, fixed by which secondary constructor built the
 * instance. Both constructors pack their arguments into the same eight untyped slots, and each
 * invoke overload casts the slots back to the types its own constructor stored. Mode 0 provides
 * the profile owner through a composition local and hands the rest to SheetContent2Body. Mode 1
 * draws the compliance hold with its message, held-since date and one section per requirement.
 */
package app.navigation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.State
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.data.model.ComplianceHoldDto
import app.time.DateFormats
import app.requirements.RequirementSections
import app.compliance.UiState
import app.chat2.SheetContent2Body
import app.di.AppContainer
import app.flow.ProfileOwner
import app.notify.Notifier
import app.theme.AppTheme
import app.theme.LocalAppColors

/** Provides the shell's navigation controller ([ProfileOwner]) to the sheet body of mode 0. */
object ProfileOwnerLocal {
    /**
     * Reading this local with no provider above it throws, with the message passed to error.
     */
    val local = staticCompositionLocalOf<ProfileOwner> { error("No navigation controller") }
}

/**
 * Slot names do not describe their contents. For example, data holds the ProfileOwner in mode 0
 * but the ComplianceHoldDto in mode 1, so a slot only makes sense through its mode's casts.
 */
class SheetContent2 internal constructor(
    val mode: Int,
    val onPrimary: () -> Unit,
    val onSecondary: () -> Unit,
    val data: Any,
    val model: Any,
    val onAction: Any,
    val onClose: Any,
    val onRetry: Any
) {

    /**
     * Mode 0 packing: goBack goes to onPrimary, onRetry to onSecondary, scaffoldState to data,
     * onLoadProfile to model, onLoadTeam to onAction, currentScreen to onClose and onRefresh to
     * onRetry.
     */
    constructor(
        scaffoldState: ProfileOwner,
        onLoadProfile: Notifier,
        onLoadTeam: AppContainer,
        currentScreen: State<*>,
        goBack: () -> Unit,
        onRefresh: State<*>,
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

    /** Mode 0, the shell's own sheet body: the scaffold's content, under its bars' [sheetPadding]. */
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke(sheetPadding: PaddingValues) {
        // Provides the profile owner to the sheet body
        val dispatcherProvider = ProfileOwnerLocal.local provides (data as ProfileOwner)
        val scope = model as Notifier
        val pttMachine = onAction as AppContainer
        // onRetry holds the onRefresh state here. The cast to State<Int> is unchecked, so a State
        // of another type only fails once its value is read as an Int.
        val incomingCallPopup = onRetry as State<Int>
        val pendingIndex = onSecondary
        val soundPool = onClose as State<Int>
        val chattingContactId = onPrimary

        // SheetContent2Body and everything it composes read the profile owner through
        // ProfileOwnerLocal.local.
        CompositionLocalProvider(
            dispatcherProvider,
        ) {
            SheetContent2Body(
                sheetPadding,
                scope,
                pttMachine,
                soundPool,
                chattingContactId,
                incomingCallPopup,
                pendingIndex
            )
        }
    }

    /**
     * Mode 1 packing: isRefreshing goes to onPrimary and pendingApiKey to onSecondary. uiState
     * goes to data and error to model. onRefresh, onDismiss and onConfirm go to onAction, onClose
     * and onRetry.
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

    /**
     * Mode 1, the compliance hold: the title, the hold's message, the date the fiche was held
     * since, then one section per requirement of the hold.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke() {
        // Modifiers after verticalScroll apply inside the scrolling content. The 20 dp side
        // padding, navigation-bar inset and 24 dp bottom padding therefore scroll with it.
        val contentModifier = Modifier.fillMaxWidth(1f)
            .verticalScroll(rememberScrollState(), true)
            .padding(horizontal = 20.dp)
            .navigationBarsPadding()
            .padding(bottom = 24.dp)
        val colors = LocalAppColors.current
        Column(contentModifier, Arrangement.spacedBy(16.dp), Alignment.Start) {
            Text(
                "Votre fiche est en attente de régularisation",
                color = colors.primaryText,
                style = MaterialTheme.typography.titleMedium,
            )

            // On an instance built by the mode 0 constructor, data holds a ProfileOwner and this
            // cast throws.
            val complianceData = data as ComplianceHoldDto
            val message = complianceData.message
            Text(message, color = colors.secondaryText, style = MaterialTheme.typography.bodyMedium)

            val statusDescription =
                "Fiche retenue depuis le " + DateFormats.formatDate(complianceData.heldSince) + "."
            Text(statusDescription, color = colors.secondaryText, style = MaterialTheme.typography.bodySmall)

            // One section per hold requirement
            val requirements = complianceData.requirements
            for (requirement in requirements) {
                // Ordinal 0 draws a divider and a simple section. Ordinal 1 draws a
                // divider and a detailed section. Ordinal 2 draws nothing.
                val renderMode = requirement.ordinal
                val state = model as UiState

                // onPrimary and onSecondary are already typed as () -> Unit and pass straight
                // through, carrying isRefreshing and pendingApiKey.
                if (renderMode == 0) {
                    AppTheme.Divider(null, 1.dp, colors.divider)
                    RequirementSections.SimpleRequirement(
                        state,
                        onPrimary,
                        onSecondary,
                    )
                }

                // An ordinal other than 0 or 1 matches neither branch. onAction, onClose and
                // onRetry carry onRefresh, onDismiss and onConfirm, cast back to () -> Unit.
                if (renderMode == 1) {
                    AppTheme.Divider(null, 1.dp, colors.divider)
                    RequirementSections.DetailedRequirement(
                        state,
                        onAction as () -> Unit,
                        onClose as () -> Unit,
                        onRetry as () -> Unit,
                    )
                }
            }
        }
    }
}
