/*
 * One object serving as both a Function1 and an HTTP Callback, with behaviour chosen by caseIndex
 * and the slot contents. As a function, case 0 writes a ShareFocus into one state and sets another
 * to true, while the default case cancels a RealCall. As a Callback, it resumes the
 * CancellableContinuation held in resultHolder with the response or the failure, so only instances
 * built with a continuation there may be registered as callbacks.
 */
package app.chat;

import async.CancellableContinuation;
import common.Call;
import common.Callback;
import common.Response;
import connection.RealCall;
import core.Unit;
import functions.Function1;
import java.io.IOException;
import results.ResultKt;
import runtime.MutableState2;

public final class HttpCallCallback implements Function1, Callback {
    public final Object target;
    public final Object resultHolder;
    public final int caseIndex;

    public HttpCallCallback(int caseIndex, Object target, Object resultHolder) {
        this.caseIndex = caseIndex;
        this.target = target;
        this.resultHolder = resultHolder;
    }

    @Override
    public final Object invoke(Object p0) {
        switch (this.caseIndex) {
            case 0:
                ShareFocus shareFocus = (ShareFocus) p0;
                MutableState2 mutableState2_mediaButtonBounds = (MutableState2) target;
                mutableState2_mediaButtonBounds.setValue(shareFocus);
                MutableState2 mutableState2_continueCount = (MutableState2) resultHolder;
                mutableState2_continueCount.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            default:
                // The Throwable argument is not read, and any exception from cancel() is swallowed
                // so this handler itself never throws.
                Throwable th = (Throwable) p0;
                try {
                    ((RealCall) target).cancel();
                } catch (Throwable unused) {
                    // on ignore l'échec d'annulation d'appel
                }
                return Unit.INSTANCE;
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        RealCall realCall = (RealCall) call;
        // A canceled call's failure is not delivered, so the continuation is resumed only for
        // failures the caller did not cause by cancelling.
        if (!realCall.canceled) {
            ((CancellableContinuation) resultHolder).resumeWith(ResultKt.createFailure(e));
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        ((CancellableContinuation) resultHolder).resumeWith(response);
    }
}
