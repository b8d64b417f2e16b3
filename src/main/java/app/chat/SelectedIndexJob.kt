/*
 * Stores the index of the first item whose grantId equals name and sets foundFlag, so later calls
 * return early; repository is only checked for null.
 */
package app.chat

import androidx.compose.runtime.MutableState
import app.data.model.SharedValueDto
import java.util.ArrayList

suspend fun selectedIndexJob(
    repository: Any?,
    name: String?,
    items: ArrayList<SharedValueDto>,
    foundFlag: MutableState<Boolean>,
    indexState: MutableState<Int?>,
) {
    if (repository == null || foundFlag.value || name == null) return
    val index = items.indexOfFirst { it.grantId == name }
    if (index < 0) return
    foundFlag.value = true
    indexState.value = index
}
