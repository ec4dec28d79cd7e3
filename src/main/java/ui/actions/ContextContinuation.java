package ui.actions;

import app.torneno.account.AppContainer;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import navigation.NavGraphKt;
import pairing.PendingItem;

import android.content.Context;

/**
 * Continuation used by NavGraphKt.resendPending, holding the item, container and context fields
 * next to the resumed result and label.
 */
public final class ContextContinuation extends ContinuationImpl {
    public PendingItem item;

    public AppContainer container;

    public Context context;

    public Object result;

    public int label;

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // The top bit of label is set before re-entering resendPending with this object; the null
        // arguments are passed because this call supplies only the continuation.
        this.label |= Integer.MIN_VALUE;
        return NavGraphKt.resendPending(null, null, null, this);
    }

    public ContextContinuation(Continuation completion) {
        super(completion);
    }
}
