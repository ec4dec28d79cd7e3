package ui.actions;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import navigation.NavGraphKt;

/**
 * Continuation used by NavGraphKt.pasteIntake; it keeps the resumed result, sets the top bit of
 * label, and re-enters pasteIntake with null arguments and itself.
 */
public final class ResultContinuation extends ContinuationImpl {
    public Object result;

    public int label;

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        return NavGraphKt.pasteIntake(null, null, this);
    }

    public ResultContinuation(Continuation completion) {
        super(completion);
    }
}
