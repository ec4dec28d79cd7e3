/*
 * Coroutine body that appends one float to a Compose snapshot list, then drops the oldest entries
 * until at most size remain. The list thus works as a sliding window of recent values. create
 * copies the captured list, value and size into a fresh instance for each run. invoke runs that
 * instance at once and returns Unit, and the body never suspends.
 */
package app.chat;

import androidx.compose.runtime.snapshots.SnapshotStateList;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class AppendAndTrimList extends SuspendLambda implements Function2<Object, Object, Object> {
    public final float $newValue;
    public final int $size;
    public final SnapshotStateList L$0;

    public AppendAndTrimList(SnapshotStateList snapshotStateList, float newValue, int size, Continuation continuation) {
        super(2, continuation);
        this.L$0 = snapshotStateList;
        this.$newValue = newValue;
        this.$size = size;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new AppendAndTrimList(this.L$0, this.$newValue, this.$size, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        AppendAndTrimList appendAndTrimList = (AppendAndTrimList) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        // The result of invokeSuspend is discarded and callers always get Unit.
        appendAndTrimList.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        SnapshotStateList snapshotStateList = this.L$0;
        // The value goes in before trimming: with size 3, adding d to [a, b, c] gives [a, b, c,
        // d], which trims to [b, c, d]; a size of 0 or less empties the list, including the new
        // value.
        snapshotStateList.add(new Float(this.$newValue));
        // Keep only the most recent values
        while (snapshotStateList.size() > this.$size) {
            snapshotStateList.remove(0);
        }
        return Unit.INSTANCE;
    }
}
