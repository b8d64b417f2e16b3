/*
 * Detection result whose defaults mean nothing matched: blocked is false and matched is null.
 */
package app.phone

data class PhoneDetection(val blocked : Boolean = false, val matched : String? = null)
