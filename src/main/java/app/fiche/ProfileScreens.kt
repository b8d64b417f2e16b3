package app.fiche

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import app.data.model.CatalogItemDto
import app.theme.LocalAppColors
import app.ui.components.MtCard
import app.util.ActionButton
import app.util3.AppUtils
import kotlinx.coroutines.launch

/*
 * "Ma fiche": the member's own fiche form (routes 6 and 14). No body of this screen is in the
 * tree; it is written from its callers and the view model's state: the draft's fields with their
 * errors, save, submit for review with its hint, and pause/resume of a published fiche.
 */

/**
 * Edits the member's fiche. [onBack] leaves the screen; [onDone] is called once a submit has gone
 * through; [onOpenRoute] opens another screen by route.
 */
@Composable
fun ProfileFormScreen(
    viewModel: FicheViewModel,
    onBack: (() -> Unit)? = null,
    onDone: (() -> Unit)? = null,
    onOpenRoute: ((String) -> Unit)? = null,
) {
    val state = viewModel.formState.collectAsState().value
    val form = state.form
    val colors = LocalAppColors.current
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            if (onBack != null) TextButton(onClick = onBack) { Text("Retour") }
            Text("Ma fiche", style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.SemiBold))
        }
        state.fiche?.let { Text("Statut : ${it.status.name}", color = colors.textMuted) }
        MtCard {
            Column(verticalArrangement = Arrangement.spacedBy(14.dp)) {
                AppUtils.FormTextField("Alias public", form.publicAlias, { v -> viewModel.resetState { it.copy(publicAlias = v) } }, error = state.fieldErrors["publicAlias"])
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("Masquer mon alias (afficher « Anonyme »)", Modifier.weight(1f))
                    Switch(form.isAnonymous, { v -> viewModel.resetState { it.copy(isAnonymous = v) } })
                }
                AppUtils.FormTextField("Date de naissance (JJ-MM-AAAA)", form.birthDateText, { v -> viewModel.resetState { it.copy(birthDateText = v) } }, error = state.fieldErrors["birthDate"])
                CatalogChoice("Situation matrimoniale", state.maritalStatuses, form.maritalStatusId, state.fieldErrors["maritalStatusId"]) { id -> viewModel.resetState { it.copy(maritalStatusId = id) } }
                CatalogChoice("Ethnie", state.ethnicities, form.ethnicityId, state.fieldErrors["ethnicityId"]) { id -> viewModel.resetState { it.copy(ethnicityId = id) } }
                AppUtils.FormTextField("Métier", form.professionText, { v -> viewModel.resetState { it.copy(professionText = v) } }, error = state.fieldErrors["professionText"])
                AppUtils.FormTextField("Description physique", form.physicalDescription, { v -> viewModel.resetState { it.copy(physicalDescription = v) } }, error = state.fieldErrors["physicalDescription"], multiline = true)
                CatalogChoice("Pays de résidence", state.countries, form.residenceCountryId, state.fieldErrors["residenceCountryId"]) { id -> viewModel.resetState { it.copy(residenceCountryId = id) } }
                AppUtils.FormTextField("Ville de résidence", form.residenceCity, { v -> viewModel.resetState { it.copy(residenceCity = v) } }, error = state.fieldErrors["residenceCity"])
                AppUtils.FormTextField("Profil recherché", form.seekingText, { v -> viewModel.resetState { it.copy(seekingText = v) } }, error = state.fieldErrors["seekingText"], multiline = true, minLines = 4)
            }
        }
        (state.saveError ?: state.actionError)?.let { Text(it, color = colors.danger) }
        if (state.saved) Text("Fiche enregistrée.", color = colors.textMuted)
        ActionButton(
            "Enregistrer",
            { viewModel.viewModelScope.launch { ReloadStatusAction(viewModel)() } },
            fillWidth = true,
            enabled = !state.saving && state.actionInProgress == null,
            loading = state.saving,
        )
        state.submitHint?.let { Text(it, color = colors.danger) }
        ActionButton(
            "Soumettre pour vérification",
            {
                viewModel.viewModelScope.launch {
                    ReloadPhotosAction(viewModel)()
                    if (viewModel.formState.value.submitAttempts == 0) onDone?.invoke()
                }
            },
            fillWidth = true,
            style = app.ui.ButtonStyle.OUTLINE,
            enabled = state.actionInProgress == null,
            loading = state.actionInProgress == ResumeStatus.SUBMIT,
        )
        if (state.fiche != null) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                TextButton(onClick = { viewModel.requestAction(ResumeStatus.PAUSE) { FetchSourceCoroutine(viewModel)() } }) { Text("Mettre en pause") }
                TextButton(onClick = { viewModel.requestAction(ResumeStatus.RESUME) { ProfileFetchAction(viewModel)() } }) { Text("Réactiver") }
            }
        }
    }
}

/** One catalog pick (marital status, ethnicity, country) as chips, with its error below. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun CatalogChoice(label: String, items: List<CatalogItemDto>, selectedId: String, error: String?, onSelect: (String) -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Text(label, style = MaterialTheme.typography.labelLarge)
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            items.forEach { item ->
                FilterChip(selected = item.itemId == selectedId, onClick = { onSelect(item.itemId) }, label = { Text(item.labelFr) })
            }
        }
        error?.let { Text(it, color = LocalAppColors.current.danger, style = MaterialTheme.typography.labelSmall) }
    }
}
