/*
 * Continuation for MessageOutbox.sendPendingMessages. Its fields keep the lock, both iterators,
 * the current key and the current message across suspensions. Each resume stores the result and
 * calls sendPendingMessages again with this object, so the method continues from its saved label.
 */
package app.chat;

import java.util.Iterator;
import S6.ContinuationImpl;

public final class ResumableCollect extends ContinuationImpl {

    public u7.a_2 lock;
    public Iterator entryIterator;
    public String key;
    public Iterator messageIterator;
    public QueuedMessage message;
    public Object result;
    public int label;
    public final MessageOutbox owner;

    public ResumableCollect(MessageOutbox messageOutbox, ContinuationImpl continuation) {
        super(continuation);
        this.owner = messageOutbox;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the continuation as resumed before re-entering the suspend function.
        this.label |= 0x80000000;
        return this.owner.sendPendingMessages(this);
    }
}
