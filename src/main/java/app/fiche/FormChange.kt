package app.fiche

import app.data.model.CatalogItemDto
import app.data.model.Gender
import kotlinx.coroutines.CoroutineScope

/** The fiche form's adjustments that follow a field change. */
internal object FicheForms {
    /** A woman's fiche can't keep the "MARIE" marital status. */
    fun adapt(form: FicheForm, statuses: List<CatalogItemDto>): FicheForm =
        with(ProfileUtils) { form.withMarieStatus(statuses) }
}

/** A change of one form field; [field] 1 is the gender. */
internal data class FormChange(val value: Any?, val field: Int)

/** Applies [change] to the view model's draft, as an edit of the form. */
internal class FormChangeTask(
    private val change: FormChange,
    private val viewModel: FicheViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (change.field) {
            1 -> viewModel.resetState { FicheForms.adapt(it.copy(gender = change.value as Gender), viewModel.choices.value) }
        }
    }
}
