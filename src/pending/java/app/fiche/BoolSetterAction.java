/*
 * Callback that takes a Boolean and forwards it, together with the bound item's id, to
 * FicheViewModel.selectOption. Every kind branch makes the same call, so kind does not change the
 * result. An argument that is not a Boolean fails the cast with ClassCastException, and a null
 * argument fails the unboxing with NullPointerException.
 */
package app.fiche;

import app.data.model.VaultItemDto;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class BoolSetterAction implements Function1 {
    /**
     * Chooses a switch branch. Kinds 0, 1 and 2 and any other value each end in the same
     * selectOption call.
     */
    public final int kind;
    public final VaultItemDto option;
    public final FicheViewModel viewModel;

    /**
     * The argument order is (view model, item, kind), which differs from the field order.
     */
    public BoolSetterAction(FicheViewModel ficheViewModel, VaultItemDto vaultItemDto, int kind) {
        this.kind = kind;
        this.viewModel = ficheViewModel;
        this.option = vaultItemDto;
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object obj) {
        // The id is read from the item at call time, and the Boolean is passed unchanged, so true
        // and false map directly onto the selection state sent to the view model.
        switch (this.kind) {
            case 0:
                boolean booleanValue = ((Boolean) obj).booleanValue();
                FicheViewModel ficheViewModel = this.viewModel;
                String str = this.option.id;
                ficheViewModel.selectOption(str, booleanValue);
                return Unit.INSTANCE;
            case 1:
                boolean booleanValue2 = ((Boolean) obj).booleanValue();
                FicheViewModel ficheViewModel2 = this.viewModel;
                String str2 = this.option.id;
                ficheViewModel2.selectOption(str2, booleanValue2);
                return Unit.INSTANCE;
            case 2:
                boolean booleanValue3 = ((Boolean) obj).booleanValue();
                FicheViewModel ficheViewModel3 = this.viewModel;
                String str3 = this.option.id;
                ficheViewModel3.selectOption(str3, booleanValue3);
                return Unit.INSTANCE;
            default:
                boolean booleanValue4 = ((Boolean) obj).booleanValue();
                FicheViewModel ficheViewModel4 = this.viewModel;
                String str4 = this.option.id;
                ficheViewModel4.selectOption(str4, booleanValue4);
                return Unit.INSTANCE;
        }
    }
}
