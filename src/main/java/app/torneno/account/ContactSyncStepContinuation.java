/*
 * Saved state for the static ContactSource.syncStep across suspension points: a contacts list, a
 * name, the resume result and the label. Resuming re-enters syncStep with null for its first three
 * arguments and this object as the continuation.
 */
package app.torneno.account;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContactSyncStepContinuation
    extends ContinuationImpl {
    public List contacts;
    public String name;
    public Object result;
    public int label;

    public ContactSyncStepContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The high bit marks this call as a resumption.
        this.label |= Integer.MIN_VALUE;
        return ContactSource.syncStep(null, null, null, this);
    }
}
