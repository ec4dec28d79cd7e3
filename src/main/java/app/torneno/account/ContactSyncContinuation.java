/*
 * Holds the suspended state of ContactSource.sync between resumptions: the current item, the
 * contacts list, the resume result and the state label. On resume it stores the result, flags the
 * label and calls sync again with itself.
 */
package app.torneno.account;

import java.util.List;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContactSyncContinuation
    extends ContinuationImpl {
    public Object current;
    public List contacts;
    public Object result;
    public int label;
    public final ContactSource source;

    public ContactSyncContinuation(ContactSource contactSource, ContinuationImpl continuation) {
        super(continuation);
        this.source = contactSource;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The high bit marks this call as a resumption.
        this.label |= Integer.MIN_VALUE;
        return this.source.sync(this);
    }
}
