/*
 * Checked exception with no message and no cause of its own.
 */
package app.fiche;

public final class CropFailure extends Exception {
}
