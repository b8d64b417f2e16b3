package app.fiche

import app.criteria.FilterFieldUpdate
import app.criteria.IntegerFieldUpdate
import app.data.model.LivingArrangement
import app.data.model.EducationLevel2
import app.data.model.EmploymentStatus
import app.data.model.Gender
import app.data.model.LivingStandard
import app.data.model.MaritalStatus
import app.data.model.PolygamyArrangement
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

// Value callbacks for the fiche form, selected by [kind]: most dispatch a field update
// to [FicheViewModel], the rest update its progress state or start an item job.

internal class FicheValueSetter(
    private val viewModel: FicheViewModel,
    private val kind: Int,
) : (Any?) -> Unit {
    /**
     * Each kind expects the value type its caller sends. A mismatch throws ClassCastException.
     * Non-null casts such as "as String" also throw on null, while nullable casts let null clear
     * the field.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        // Kinds 0 to 28 are matched explicitly. Any other number, including negatives, falls
        // through to setting uploadProgress.
        when (kind) {
            // String → dispatch(TextUpdate(_, 1))
            0 -> viewModel.dispatch(TextUpdate(field = 1, value = value as String))

            // Boolean → dispatch(FlagUpdate(8, _))
            1 -> viewModel.dispatch(FlagUpdate(field = 8, value = value as Boolean))

            // Gender → dispatch(AdaptedUpdate(GenderUpdate(it, 0), this))
            2 -> viewModel.dispatch(
                AdaptedUpdate(action = GenderUpdate(field = 0, value = value as Gender?), next = viewModel),
            )

            // String → dispatch(TextUpdate(_, 2))
            3 -> viewModel.dispatch(TextUpdate(field = 2, value = value as String))

            // String → dispatch(AdaptedUpdate(TextUpdate(_, 4), this))
            4 -> viewModel.dispatch(
                AdaptedUpdate(action = TextUpdate(field = 4, value = value as String?), next = viewModel),
            )

            // Int → dispatch(IntegerFieldUpdate(_, 3))
            5 -> viewModel.dispatch(IntegerFieldUpdate(field = 3, value = value as Int?))

            // LivingArrangement → dispatch(OptionUpdate(21, it))
            6 -> viewModel.dispatch(OptionUpdate(field = 21, body = value as LivingArrangement?))

            // Int → dispatch(IntegerFieldUpdate(_, 2))
            7 -> viewModel.dispatch(IntegerFieldUpdate(field = 2, value = value as Int?))

            // PolygamyArrangement → dispatch(FilterFieldUpdate(_, 1))
            8 -> viewModel.dispatch(FilterFieldUpdate(field = 1, value = value as PolygamyArrangement?))

            // String → dispatch(TextUpdate(_, 3))
            9 -> viewModel.dispatch(TextUpdate(field = 3, value = value as String?))

            // String → dispatch(TextUpdate(_, 6))
            10 -> viewModel.dispatch(TextUpdate(field = 6, value = value as String))

            // String → dispatch(TextUpdate(_, 5))
            11 -> viewModel.dispatch(TextUpdate(field = 5, value = value as String))

            // EmploymentStatus → dispatch(OptionUpdate(23, it))
            12 -> viewModel.dispatch(OptionUpdate(field = 23, body = value as EmploymentStatus?))

            // LivingStandard → dispatch(OptionUpdate(22, it))
            13 -> viewModel.dispatch(OptionUpdate(field = 22, body = value as LivingStandard?))

            // EducationLevel2 → dispatch(OptionUpdate(24, it))
            14 -> viewModel.dispatch(OptionUpdate(field = 24, body = value as EducationLevel2?))

            // String → dispatch(TextUpdate(_, 9))
            15 -> viewModel.dispatch(TextUpdate(field = 9, value = value as String?))

            // String → dispatch(TextUpdate(_, 7))
            16 -> viewModel.dispatch(TextUpdate(field = 7, value = value as String))

            // String → dispatch(TextUpdate(_, 8))
            17 -> viewModel.dispatch(TextUpdate(field = 8, value = value as String))

            // String → dispatch(TextUpdate(_, 12))
            18 -> viewModel.dispatch(TextUpdate(field = 12, value = value as String?))

            // String → dispatch(TextUpdate(_, 10))
            19 -> viewModel.dispatch(TextUpdate(field = 10, value = value as String?))

            // String → dispatch(TextUpdate(_, 11))
            20 -> viewModel.dispatch(TextUpdate(field = 11, value = value as String?))

            // List<*> → dispatch(OptionUpdate(25, it))
            21 -> viewModel.dispatch(OptionUpdate(field = 25, body = value as List<*>))

            // String → dispatch(TextUpdate(_, 13))
            22 -> viewModel.dispatch(TextUpdate(field = 13, value = value as String))

            // MaritalStatus → dispatch(OptionUpdate(26, it))
            23 -> viewModel.dispatch(OptionUpdate(field = 26, body = value as MaritalStatus?))

            // String (item id) → mark it pending, clear the error and launch its job
            24 -> {
                // Kind 24 is the only branch with a guard. The others apply the value
                // unconditionally.
                val id = value as String
                // An id already in documentsState is skipped, so repeated taps on the same item
                // start only one job while it is pending.
                if (id !in viewModel.documentsState.value) {
                    // update applies the change atomically to the latest set. The membership check
                    // just above is a separate read.
                    viewModel.documentsState.update { it + id }
                    // The old error is cleared only when a new job starts, not when the tap is
                    // ignored.
                    viewModel.idUploadError.value = null
                    viewModel.viewModelScope.launch { viewModel.deleteIdentityJob(id) }
                }
            }

            // Float → uploadIdProgress = it
            25 -> viewModel.uploadIdProgress.value = value as Float

            // Float → addPhotoProgress = it
            26 -> viewModel.addPhotoProgress.value = value as Float

            // Float → addPhotoProgress = it
            27 -> viewModel.addPhotoProgress.value = value as Float

            // Float → uploadIdProgress = it
            28 -> viewModel.uploadIdProgress.value = value as Float

            // Float → uploadProgress = it
            else -> viewModel.uploadProgress.value = value as Float
        }
    }
}
