package app.actions

import output.OutputComposer

/**
 * Composer that hands string values to the base handling when [raw] is set
 * and prints them plainly otherwise.
 */
class ConditionalStringWriter(writer: OutputWriter, val raw: Boolean) : OutputComposer(writer) {

    /**
     * When raw is false, the base printValue is skipped entirely.
     */
    override fun printValue(value: String) {
        if (raw) {
            super.printValue(value)
            return
        }
        printPlain(value)
    }
}
