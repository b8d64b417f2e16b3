package app.fiche

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import R.J_2
import R.j2_2
import T3.d_2
import T3.e_2
import T3.s_2
import app.components.LoadingSpinner
import app.theme.LocalAppColors
import app.input.ComposeUtils

/**
 * Slot contents for SubcomposeAsyncImage: the loading and error presentations of a photo.
 */
object SlotContent {
    /**
     * Shares the e_2 parameter type with EmptyStateSlot, so either can fill the same slot; the
     * parameter itself is never read.
     */
    val FillSlot: @Composable s_2.(e_2) -> Unit = {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            ComposeUtils.Banner()
        }
    }

    /**
     * Paints the surface colour behind the message so the text stays readable over whatever the
     * slot covers; shares d_2 with ActionSlot.
     */
    val UnavailableSlot: @Composable s_2.(d_2) -> Unit = {
        Column(
            Modifier
                .fillMaxSize()
                .background(LocalAppColors.current.surface)
                .padding(12.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Theme values come from composition locals, so this must run inside a composition
            // that provides them.
            Text("Photo indisponible", style = j2_2.a.current.m, color = J_2.a.current.q)
            Text("Remplacez-la ci-dessous.", style = j2_2.a.current.l, color = LocalAppColors.current.mutedText)
        }
    }

    /**
     * The fixed size of 18 keeps the spinner small instead of filling the slot.
     */
    val EmptyStateSlot: @Composable s_2.(e_2) -> Unit = {
        LoadingSpinner(size = 18)
    }

    val ActionSlot: @Composable s_2.(d_2) -> Unit = {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            PhotoPlaceholder()
        }
    }
}
