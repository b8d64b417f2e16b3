package app.criteria

import app.data.model.CatalogItemDto

/**
 * Forwards a change of one status' preferences to the view model:
 * mode 0 toggles the status, any other mode applies a patch to its preferences.
 */
class StatusChangeHandler(
    val viewModel: SearchPreferencesViewModel,
    val status: CatalogItemDto,
    val mode: Int,
) : (Any?) -> Unit {
    override operator fun invoke(value: Any?) {
        when (mode) {
            0 -> {
                // Mode 0 expects a Boolean and throws on anything else.
                val en = value as Boolean
                val statusId = status.itemId
                viewModel.updateForm { copy(statusPrefs = if (en) statusPrefs + (statusId to (statusPrefs[statusId] ?: StatusPrefForm())) else statusPrefs - statusId) }
            }
            else -> {
                // Only the function type is checked here; a patch built for the wrong form type,
                // such as FicheForm, fails only when it runs.
                @Suppress("UNCHECKED_CAST")
                val patch = value as (Any?) -> Any?
                val statusId = status.itemId
                viewModel.updateForm { copy(statusPrefs = statusPrefs + (statusId to patch(statusPrefs[statusId] ?: StatusPrefForm()) as StatusPrefForm)) }
            }
        }
    }
}
