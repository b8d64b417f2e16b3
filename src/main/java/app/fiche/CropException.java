/*
 * Checked exception carrying a message, for crop steps that can fail.
 */
package app.fiche;

public final class CropException extends Exception {
    public CropException(String str) {
        super(str);
    }
}
