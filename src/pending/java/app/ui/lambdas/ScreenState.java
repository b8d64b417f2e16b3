/*
 * Mutable holder of screen flags, texts, avatar and selected item, with no behavior of its own.
 */
package app.ui.lambdas;

public final class ScreenState {
    public Avatar avatar;
    public boolean isEmpty;
    public boolean isError;
    public boolean isLoading;
    public boolean isSelected;
    public boolean isVisible;
    public C7.d_2 selectedItem;
    public String subtitle;
    public String title;
}
