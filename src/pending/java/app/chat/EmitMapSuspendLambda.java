/*
 * Suspend block run with MutablePreferences to store a MessageOutbox's pending map. create makes a
 * copy bound to the given preferences, invoke creates and runs that copy, and invokeSuspend writes
 * under the owner's outboxFile key. It finishes without suspending.
 */
package app.chat;

import java.util.Map;
import S6.SuspendLambda;
import b7.Function2;
import M6.Unit;
import R6.CoroutineSingletons;
import E3.ResultKt;
import N1.MutablePreferences;
import A7.Json;

public final class EmitMapSuspendLambda extends SuspendLambda implements Function2 {

    public Object preferences;
    public final Map pending;
    public final MessageOutbox owner;

    public EmitMapSuspendLambda(MessageOutbox messageOutbox, Q6.Continuation continuation, Map map) {
        super(2, continuation);
        this.pending = map;
        this.owner = messageOutbox;
    }

    @Override
    public final Q6.Continuation create(Object obj, Q6.Continuation continuation) {
        EmitMapSuspendLambda emitMapSuspendLambda = new EmitMapSuspendLambda(this.owner, continuation, this.pending);
        emitMapSuspendLambda.preferences = obj;
        return emitMapSuspendLambda;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((EmitMapSuspendLambda) create((MutablePreferences) obj, (Q6.Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failed resume value before touching the preferences.
        ResultKt.throwOnFailure(obj);
        MutablePreferences mutablePreferences = (MutablePreferences) this.preferences;
        Map map = this.pending;
        // An empty map removes the key instead of storing an empty encoding, so no entry stays
        // under outboxFile.
        if (map.isEmpty()) {
            mutablePreferences.remove(this.owner.outboxFile);
        } else {
            N1.d_2 preferenceKey = this.owner.outboxFile;
            Json json = this.owner.outboxStore;
            // A non-empty map is encoded to a single JSON string with the owner's Json instance
            // and a serializer built around QueuedMessage's serializer; that string is set under
            // the key, replacing any earlier value.
            mutablePreferences.set(preferenceKey, json.encodeToString(new z7.F_2(z7.p0_2.a, new z7.d_2(QueuedMessage.Companion.serializer(), 0), 1), map));
        }
        return Unit.INSTANCE;
    }
}
