/*
 * Builds five shared ContentSlot wrappers once, at class load: one around the BackBarComposable
 * singleton and four around SlotContent entries. Because they are static finals, every reader gets
 * the same instances instead of building new ones.
 */
package app.fiche;

import app.state.ContentSlot;

public abstract class ComposeLambdaCache {
    public static final ContentSlot backBarLambda;
    public static final ContentSlot fillSlotLambda;
    public static final ContentSlot unavailableSlotLambda;
    public static final ContentSlot emptyStateSlotLambda;
    public static final ContentSlot actionSlotLambda;

    static {
        BackBarComposable backBarComposable = BackBarComposable.instance;
        // Each slot pairs a fixed integer key with its content. The third argument is false for
        // all five slots.
        backBarLambda = new ContentSlot(-1672494874, backBarComposable, false);
        fillSlotLambda = new ContentSlot(-1697213304, app.fiche.SlotContent.FillSlot, false);
        unavailableSlotLambda = new ContentSlot(1008524606, app.fiche.SlotContent.UnavailableSlot, false);
        emptyStateSlotLambda = new ContentSlot(1591059794, app.fiche.SlotContent.EmptyStateSlot, false);
        actionSlotLambda = new ContentSlot(1747735644, app.fiche.SlotContent.ActionSlot, false);
    }
}
