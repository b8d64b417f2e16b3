/*
 * Continuation frame for FicheViewModel.uploadFile. It keeps the resume result, a flag word and a
 * File across suspensions. On resume it re-enters uploadFile with a null argument and itself, so
 * that function continues from the state saved in this frame.
 */
package app.fiche;

import java.io.File;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FileContinuation extends ContinuationImpl {
    public File data;
    public int flag;
    public Object result;
    public final FicheViewModel this$0;

    public FileContinuation(FicheViewModel ficheViewModel, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = ficheViewModel;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) throws CropFailure {
        this.result = obj;
        // Sign bit marks a resumed call for the state machine.
        this.flag |= Integer.MIN_VALUE;
        return FicheViewModel.uploadFile(this.this$0, null, this);
    }
}
