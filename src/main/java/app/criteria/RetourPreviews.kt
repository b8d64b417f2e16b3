/*
 * Keeps the back-arrow icon as a composable lambda, exposed as a plain JVM field.
 */
package app.criteria

import androidx.compose.runtime.Composable

object RetourPreviews {
    @JvmField val retourLambda: @Composable () -> Unit = { RetourContent() }
}
