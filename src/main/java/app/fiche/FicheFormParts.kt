package app.fiche

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.data.model.CatalogItemDto
import app.data.model.EducationLevel2
import app.data.model.EmploymentStatus
import app.data.model.Gender
import app.data.model.LivingArrangement
import app.data.model.LivingStandard
import app.data.model.MaritalStatus
import app.data.model.PolygamyArrangement
import app.theme.LocalAppColors
import app.ui.components.MtChip
import app.ui.components.MultiChoiceChips
import app.ui.components.employmentLabel
import app.ui.components.maritalStatusLabel
import app.util3.AppUtils

/*
 * The pieces the first commit's fiche form (ProfileSectionContent, familyStatusCardContent,
 * EducationCardContent) and its setters (FicheValueSetter) call, which exist nowhere in the tree:
 * written from those callers.
 */

/** Edits of the draft that [FicheValueSetter] dispatches, one form field each (by [field]). */
internal class TextUpdate(private val field: Int, private val value: String?) : (Any?) -> Any? {
    override fun invoke(form: Any?): Any? = with(form as FicheForm) {
        // The catalog picks send null for "none", which the form keeps as "".
        val text = value.orEmpty()
        when (field) {
            1 -> copy(publicAlias = text)
            2 -> copy(birthDateText = text)
            3 -> copy(ethnicityId = text)
            4 -> copy(maritalStatusId = text)
            5 -> copy(professionText = text)
            6 -> copy(educationText = text)
            7 -> copy(physicalDescription = text)
            8 -> copy(residenceCity = text)
            9 -> copy(residenceCountryId = text)
            10 -> copy(religionId = text)
            11 -> copy(religiousSchoolId = text)
            12 -> copy(religiousKnowledgeId = text)
            else -> copy(seekingText = text)
        }
    }
}

/** The anonymity switch ([field] 8). */
internal class FlagUpdate(private val field: Int, private val value: Boolean) : (Any?) -> Any? {
    override fun invoke(form: Any?): Any? = (form as FicheForm).copy(isAnonymous = value)
}

/** The gender ([field] 0); null keeps the one the form holds. */
internal class GenderUpdate(private val field: Int, private val value: Gender?) : (Any?) -> Any? {
    override fun invoke(form: Any?): Any? = with(form as FicheForm) { copy(gender = value ?: gender) }
}

/** The form's choices by [field]: 21 children's arrangement, 22 wealth, 23 employment, 24 education, 25 skills, 26 marriage timeline. */
internal class OptionUpdate(private val field: Int, private val body: Any?) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(form: Any?): Any? = with(form as FicheForm) {
        when (field) {
            21 -> copy(livingArrangement = body as LivingArrangement?)
            22 -> copy(wealthLevel = body as LivingStandard?)
            23 -> copy(employmentStatus = body as EmploymentStatus?)
            24 -> copy(educationLevel = body as EducationLevel2?)
            25 -> copy(skills = body as List<String>)
            else -> copy(marriageTimeline = body as MaritalStatus?)
        }
    }
}

/** [action], then the adjustment a gender or marital-status change asks for (FicheForms.adapt). */
internal class AdaptedUpdate(private val action: (Any?) -> Any?, private val next: FicheViewModel) : (Any?) -> Any? {
    override fun invoke(form: Any?): Any? = FicheForms.adapt(action(form) as FicheForm, next.choices.value)
}

/** The date of birth as the form keeps it: text in JJ-MM-AAAA. */
@Composable
internal fun BirthDateField(value: String, error: String?, onValueChange: (String) -> Unit) {
    AppUtils.FormTextField("Date de naissance (JJ-MM-AAAA)", value, onValueChange, error = error, keyboardType = KeyboardType.Number)
}

/** A titled single choice among chips (value and label). */
@Composable
internal fun <T> ChoiceChips(label: String, options: List<Pair<T, String>>, selected: T?, onSelect: (T) -> Unit) {
    MultiChoiceChips(label, options, listOfNotNull(selected), onSelect)
}

/** A catalog pick (marital status, ethnicity, country) as chips; [gender] genders the labels. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun CatalogSelectField(
    label: String,
    items: List<CatalogItemDto>,
    selectedId: String,
    onSelect: (String?) -> Unit,
    optional: Boolean,
    error: String?,
    gender: Gender? = null,
) {
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Text(label, style = MaterialTheme.typography.labelLarge)
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            items.forEach { item ->
                // An optional pick is undone by tapping it again.
                MtChip(maritalStatusLabel(gender, item.labelFr), item.itemId == selectedId, {
                    onSelect(if (optional && item.itemId == selectedId) null else item.itemId)
                })
            }
        }
        error?.let { Text(it, color = LocalAppColors.current.danger, style = MaterialTheme.typography.labelSmall) }
    }
}

/** A whole number between [min] and [max]; an empty field is null, other text is refused. */
@Composable
internal fun NumberField(label: String, value: Int?, min: Int, max: Int, hint: String, onChange: (Int?) -> Unit) {
    AppUtils.FormTextField(label, value?.toString().orEmpty(), { text ->
        if (text.isBlank()) onChange(null) else text.trim().toIntOrNull()?.takeIf { it in min..max }?.let(onChange)
    }, helper = hint, keyboardType = KeyboardType.Number)
}

/** A single choice among [options], as chips. */
@Composable
internal fun <T> FicheDropdownField(label: String, options: List<Pair<T, String>>, selected: T?, onSelect: (T) -> Unit) {
    ChoiceChips(label, options, selected, onSelect)
}

/** Whether the form asks for the wives: a man's fiche ([religionId] is not read: nothing says which religion limits it). */
internal fun showsPolygamyFields(gender: Gender, religionId: String?): Boolean = gender == Gender.HOMME

internal fun EmploymentStatus.employmentStatusLabel(): String = employmentLabel(this)

internal fun LivingStandard.livingStandardLabel(): String = app.ui.components.livingStandardLabel(this)

internal fun MaritalStatus.maritalStatusLabel(): String = when (this) {
    MaritalStatus.LT_6M -> "Moins de 6 mois"
    MaritalStatus.M6_12 -> "6 à 12 mois"
    MaritalStatus.Y1_2 -> "1 à 2 ans"
    MaritalStatus.GT_2Y -> "Plus de 2 ans"
    MaritalStatus.UNKNOWN -> "Non précisé"
}

/** The children's living arrangement as the fiche offers it ([gender] is not read: the labels are the same). */
internal fun childrenArrangementLabel(arrangement: LivingArrangement, gender: Gender): String = when (arrangement) {
    LivingArrangement.WITH_CHILDREN -> "Mes enfants vivent avec moi"
    LivingArrangement.CHILDREN_FLEXIBLE -> "Selon les situations"
    LivingArrangement.UNKNOWN -> "Non précisé"
}
