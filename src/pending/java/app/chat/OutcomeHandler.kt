/*
 * Acts as a one-argument callback that updates three shared state holders, chosen by tag. Tag 0
 * casts its argument and, when the check on it passes, sets flag to false and closes the panel and
 * the sheet through PanelStates. Any other tag stores an Outcome in stateRef and sets tokenRef to
 * true.
 */
package app.chat

import app.outcome.Outcome
import app.outcome.PartialOutcome
import app.settings.OutcomeSettings
import app.ui.input.PanelStates

class OutcomeHandler(
    val flag: U.X_2<Any?>,
    val stateRef: U.X_2<Any?>,
    val tokenRef: U.X_2<Any?>,
    val tag: Int,
) : (Any?) -> Any {

    override fun invoke(p1: Any?): Any {
        when (tag) {
            0 -> {
                val focusState = p1 as l0.r_2
                if ((focusState as l0.s_2).a()) {
                    flag.value = false
                    PanelStates.setPanelOpen(stateRef, false)
                    PanelStates.setSheetOpen(tokenRef, false)
                }
                return Unit
            }
            else -> {
                val outcome = p1 as Outcome
                // A PartialOutcome is stored only when showPartialOutcomes is on and its payload
                // is non-null, so a null payload is dropped even with the setting on. The flag is
                // read here as OutcomeSettings but written as a Boolean in tag 0, which holds up
                // only because each instance's tag is fixed.
                if (outcome !is PartialOutcome || ((flag.value as OutcomeSettings).showPartialOutcomes && outcome.payload != null)) {
                    stateRef.value = outcome
                    tokenRef.value = true
                }
                return Unit
            }
        }
    }
}
