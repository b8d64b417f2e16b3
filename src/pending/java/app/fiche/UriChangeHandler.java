/*
 * Callback with two roles chosen by kind. Kind 0 publishes a Float into the view model's
 * uploadProgress flow. Any other kind takes a picked Uri: it sets filterError to VIDEO, clears
 * sortError and itemError, and launches AddVideoCoroutine in the view model scope.
 */
package app.fiche;

import android.net.Uri;
import androidx.lifecycle.ViewModelKt;
import app.data.model.GalleryItemKind2;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class UriChangeHandler implements Function1 {
    public final int kind;
    public final FicheViewModel viewModel;

    public UriChangeHandler(FicheViewModel ficheViewModel, int kind) {
        this.kind = kind;
        this.viewModel = ficheViewModel;
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                Float f = (Float) obj;
                MutableStateFlow mutableStateFlow = this.viewModel.uploadProgress;
                mutableStateFlow.setValue(f);
                return Unit.INSTANCE;
            default:
                Uri uri = (Uri) obj;
                // A null Uri returns Unit without touching any state.
                if (uri != null) {
                    FicheViewModel ficheViewModel = this.viewModel;
                    MutableStateFlow mutableStateFlow2 = ficheViewModel.filterError;
                    // Ignore a new pick while one is already in progress.
                    if (mutableStateFlow2.getValue() == null) {
                        // Setting filterError before the launch makes the null check above fail
                        // for any further Uri until something clears the value again.
                        mutableStateFlow2.setValue(GalleryItemKind2.VIDEO);
                        ficheViewModel.sortError.setValue(null);
                        ficheViewModel.itemError.setValue(null);
                        BuildersKt.launch(ViewModelKt.getViewModelScope(ficheViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AddVideoCoroutine(ficheViewModel, uri, null));
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
