/*
 * Digit run from findRun: ASCII digit count, counted characters, and span text.
 */
package app.phone

data class RunInfo(val hard : Int, val total : Int, val text : String)
