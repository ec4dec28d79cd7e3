package app.media;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Saved locals and resume point of NavController.send while the call is suspended.
 */
public final class SendContinuation extends ContinuationImpl {
    public NavController savedNavController;
    public String url;
    public int count;
    public Object result;
    public int label;
    public final NavController owner;

    public SendContinuation(NavController navController, ContinuationImpl complete) {
        super(complete);
        this.owner = navController;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit to flag re-entry; the low bits keep the resume point.
        this.label |= Integer.MIN_VALUE;
        return this.owner.send(null, 0, this);
    }
}
