/*
 * Draws ProfileListContent opcodes 0, 1 and 4, and every other opcode falls to the highlights
 * branch. Each call reads state.value and casts it to the state type that branch expects. p2 must
 * be the Composer and p3 a Number holding the changed flags; p1 is not read. Each branch first
 * tests the flags and the composer's skipping state, and when it may skip, it jumps to the group
 * end without drawing. Opcode 0 emits a row layout node by hand, so its node calls must stay
 * paired in the order shown.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.screens

import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import app.account.CardTitle
import app.data.model.RequestSettingsDto
import app.prefs.PreferencesUiState
import app.requests.RequestsUiState
import app.requests.ui.ActivitySection
import app.requests.ui.HighlightsSection
import app.settings.PreferencesSection
import app.ui.StatusBadge
import app.ui.BannerStyle
import app.theme.LocalAppColors

/*
 * The rest of [ProfileListContent], moved out as it was: opcode 0 (the account card: the account
 * screen and its state AuthState2 exist nowhere, and the account status has no values but
 * UNKNOWN), 1 (the preferences section: PreferencesUiState and PreferencesSection exist nowhere;
 * the criteria screen draws its own form), 4 and up (the requests' activity and highlights:
 * RequestsUiState.activity/highlights and their sections exist nowhere). p2 is the composer and
 * p3 the changed flags.
 */
internal fun ProfileListContent.invokeRest(p1: Any?, p2: Any?, p3: Any?): Any? = when (opcode) {
        0 -> {
            val composer = p2 as Composer
            val changed = (p3 as Number).toInt()
            // When the flags masked with 0x11 equal 16 and the composer is skipping,
            // skipToGroupEnd keeps the previous output; any other combination draws the card
            // again.
            if ((changed and 0x11) == 16 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                // A null account name shows an em dash in the title instead.
                val accountName = (state.value as AuthState2).accountName
                CardTitle(accountName ?: "—", composer, 6)
                val profile = (state.value as AuthState2).profile
                // Without a profile only the title is drawn; the status row and badge appear once
                // profile is non-null.
                if (profile != null) {
                    C.c_2.d(composer, androidx.compose.foundation.layout.c_2.g(Modifier, 10f))
                    val rowModifier = androidx.compose.foundation.layout.c_2.e(Modifier, 1.0f)
                    val measurePolicy = C.u0_2.a(C.k_2.a, g0.c_2.y, composer, 48)
                    val keyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap
                    val materialized = composer.materializeModifier(rowModifier)
                    // startReusableNode opens the row node. The node is created when the composer
                    // is inserting and reused otherwise. endNode below must close it, or the
                    // content that follows nests in the wrong node.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(ComposeUiNode.Constructor)
                    } else {
                        composer.useNode()
                    }
                    U.b_2.A(composer, ComposeUiNode.SetMeasurePolicy, measurePolicy)
                    U.b_2.A(composer, ComposeUiNode.SetResolvedCompositionLocals, localMap)
                    // The composite key hash is remembered and applied only on insertion or when
                    // it has changed, so recompositions with the same hash skip that update.
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        composer.updateRememberedValue(keyHash)
                        composer.apply(keyHash, ComposeUiNode.SetCompositeKeyHash)
                    }
                    U.b_2.A(composer, ComposeUiNode.SetModifier, materialized)
                    val textStyle = (composer.consume(R.j2_2.a) as R.i2_2).k
                    // The LocalAppColors read sits in its own replace group, started and ended
                    // around that single read.
                    composer.startReplaceGroup(-1052559168)
                    val colors = composer.consume(LocalAppColors)
                    composer.endReplaceGroup()
                    val labelColor = colors.textMuted
                    if (!(1.0f > 0.0)) {
                        D.a_2.a("invalid weight; must be greater than zero")
                    }
                    // The label gets LayoutWeightElement with weight 1 and fill, so it takes the
                    // row's spare width and the badge follows at the row's end.
                    R.d2_2.b(
                        "Statut du compte", LayoutWeightElement(1.0f, true), labelColor, 0L, null, null, 0L,
                        null, null, 0L, 0, false, 0, 0, textStyle, composer, 6, 0, 65528,
                    )
                    val status = profile.verificationStatus
                    // The choice goes by ordinal, so the mapping follows the enum's declaration
                    // order. 0 shows the pending text and 1 the verified text with SUCCESS; any
                    // other constant shows its own label with WARNING.
                    val badge = when (status.ordinal) {
                        0 -> Pair("En attente de vérification", BannerStyle.WARNING)
                        1 -> Pair("Vérifié", BannerStyle.SUCCESS)
                        else -> Pair(status.label, BannerStyle.WARNING)
                    }
                    StatusBadge(badge.first, badge.second, null, composer, 0, 4)
                    // Closes the node opened by startReusableNode.
                    composer.endNode()
                }
            }
            Unit
        }
        1 -> {
            val composer = p2 as Composer
            val changed = (p3 as Number).toInt()
            if ((changed and 0x11) == 16 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                // RequestSettingsDto.STABLE_FLAGS is passed as the changed argument, not flags
                // derived from p3.
                PreferencesSection((state.value as PreferencesUiState).preferences, composer, RequestSettingsDto.STABLE_FLAGS)
            }
            Unit
        }
        4 -> {
            val composer = p2 as Composer
            val changed = (p3 as Number).toInt()
            if ((changed and 0x11) == 16 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                // Casts the state to RequestsUiState and draws its activity list.
                ActivitySection((state.value as RequestsUiState).activity, composer, 0)
            }
            Unit
        }
        else -> {
            val composer = p2 as Composer
            val changed = (p3 as Number).toInt()
            if ((changed and 0x11) == 16 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                // Any opcode other than 0, 1 and 4 reaches here, so a state of another type fails
                // at the RequestsUiState cast.
                HighlightsSection((state.value as RequestsUiState).highlights, composer, 0)
            }
            Unit
        }
}
