/*
 * Turns one UI selection event into an edit of the view model's form state. The numeric mode picks
 * which CriteriaForm field a callback edits: 0 age bands, 1 countries, 2 ethnicities, 3 religions,
 * 4 religious schools, 5 religious knowledge, 6 education, 7 employment, 8 wealth, and anything
 * else the city.
 */
package app.criteria

import app.data.model.AgeBand
import app.data.model.EducationLevel2
import app.data.model.EmploymentStatus
import app.data.model.LivingStandard
import app.ui.profile.toggleSetItem
import kotlinx.coroutines.flow.update

/**
 * Selection callbacks of the criteria editor: each one clears the saved flag
 * and then updates one field of the form, chosen by [mode].
 */
class CriteriaStateUpdater(
    val viewModel: SearchPreferencesViewModel,
    val mode: Int,
) : (Any?) -> Unit {
    /**
     * The param type must match the mode, or the cast throws ClassCastException before any state
     * changes; for example, mode 0 needs an AgeBand and modes 1 to 5 need a String id.
     */
    override operator fun invoke(param: Any?) {
        when (mode) {
            0 -> {
                val item = param as AgeBand
                // The flag is cleared first, so by the time the new form is written, saved already
                // reads false.
                viewModel.saved.value = false
                // MutableStateFlow.update can rerun its lambda when writes race, so the copy must
                // stay a pure function of f.
                viewModel.form.update { f -> f.copy(ageBands = f.ageBands.toggleSetItem(item)) }
            }
            1 -> {
                val item = param as String
                viewModel.saved.value = false
                viewModel.form.update { f -> f.copy(countryIds = f.countryIds.toggleSetItem(item)) }
            }
            2 -> {
                val item = param as String
                viewModel.saved.value = false
                viewModel.form.update { f -> f.copy(ethnicityIds = f.ethnicityIds.toggleSetItem(item)) }
            }
            3 -> {
                val item = param as String
                viewModel.saved.value = false
                viewModel.form.update { f -> f.copy(religionIds = f.religionIds.toggleSetItem(item)) }
            }
            4 -> {
                val item = param as String
                viewModel.saved.value = false
                viewModel.form.update { f ->
                    f.copy(religiousSchoolIds = f.religiousSchoolIds.toggleSetItem(item))
                }
            }
            5 -> {
                val item = param as String
                viewModel.saved.value = false
                viewModel.form.update { f ->
                    f.copy(religiousKnowledgeIds = f.religiousKnowledgeIds.toggleSetItem(item))
                }
            }
            6 -> {
                val item = param as EducationLevel2
                viewModel.saved.value = false
                viewModel.form.update { f ->
                    f.copy(educationLevels = f.educationLevels.toggleSetItem(item))
                }
            }
            7 -> {
                val item = param as EmploymentStatus
                viewModel.saved.value = false
                viewModel.form.update { f ->
                    f.copy(employmentStatuses = f.employmentStatuses.toggleSetItem(item))
                }
            }
            8 -> {
                val item = param as LivingStandard
                viewModel.saved.value = false
                viewModel.form.update { f ->
                    f.copy(wealthLevels = f.wealthLevels.toggleSetItem(item))
                }
            }
            else -> {
                // Every mode outside 0 to 8 lands here, for example 9 or -1, and expects the whole
                // city text as a String.
                val value = param as String
                viewModel.saved.value = false
                // Unlike the set fields, city is replaced outright with the given text instead of
                // being combined with the previous value.
                viewModel.form.update { f -> f.copy(city = value) }
            }
        }
    }
}
