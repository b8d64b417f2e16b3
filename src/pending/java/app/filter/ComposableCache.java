/*
 * Two c0.d_2 values built once at class load, wrapping ItemContent.spacerContent and
 * ItemContent.errorContent.
 */
package app.filter;

public abstract class ComposableCache {
    public static final c0.d_2 contentA = new c0.d_2(-1676217895, ItemContent.spacerContent, false);
    public static final c0.d_2 contentB = new c0.d_2(-807961987, ItemContent.errorContent, false);
}
