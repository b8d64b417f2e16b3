/*
 * Suspend block that reads image bytes for a Uri through NetworkUtils.readImageBytes, using the
 * view model's application context, and returns whatever that call returns. It has no suspension
 * point of its own, so the read runs on the dispatcher of the scope that launched it.
 */
package app.fiche;

import android.net.Uri;
import app.network.NetworkUtils;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class LoadUriSuspend extends SuspendLambda implements Function2 {
    public final Uri $uri;
    public final FicheViewModel this$0;

    public LoadUriSuspend(FicheViewModel ficheViewModel, Uri uri, Continuation continuation) {
        super(2, continuation);
        this.this$0 = ficheViewModel;
        this.$uri = uri;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new LoadUriSuspend(this.this$0, this.$uri, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((LoadUriSuspend) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed resume result is rethrown before any reading starts.
        ResultKt.throwOnFailure(obj);
        return NetworkUtils.readImageBytes(this.this$0.appContext, this.$uri);
    }
}
