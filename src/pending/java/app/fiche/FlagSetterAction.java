/*
 * No-argument action that calls FicheViewModel.selectItem with the bound gallery item's id and a
 * fixed flag chosen by kind.
 */
package app.fiche;

import app.data.model.MyGalleryItemDto;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FlagSetterAction implements Function0 {
    public final int kind;
    public final MyGalleryItemDto request;
    public final FicheViewModel viewModel;

    public FlagSetterAction(FicheViewModel ficheViewModel, MyGalleryItemDto myGalleryItemDto, int kind) {
        this.kind = kind;
        this.viewModel = ficheViewModel;
        this.request = myGalleryItemDto;
    }

    @Override // kotlin.jvm.functions.Function0
    public Object invoke() {
        // Only kind 0 passes true. Any other value, such as 1 or -1, passes false.
        switch (this.kind) {
            case 0:
                FicheViewModel ficheViewModel = this.viewModel;
                String str = this.request.id;
                ficheViewModel.selectItem(str, true);
                return Unit.INSTANCE;
            default:
                FicheViewModel ficheViewModel2 = this.viewModel;
                String str2 = this.request.id;
                ficheViewModel2.selectItem(str2, false);
                return Unit.INSTANCE;
        }
    }
}
