/*
 * Shared () -> Boolean function object that always returns false.
 */
package app.state2

object FalseProvider : () -> Boolean {
    override fun invoke(): Boolean = false
}
