/*
 * A Flow that collects the captured IndexedTransformFlow through a UsernameFilterCollector. That
 * collector receives the downstream collector and the view model. The id fixed at construction
 * selects the collector's mode: 0 passes mode 0, and any other id passes mode 1. collect returns
 * COROUTINE_SUSPENDED while upstream is suspended and Unit once it completes.
 */
package app.chat;

import app.torneno.account.IndexedTransformFlow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class SwitchedFlow implements Flow {
    public final int $r8$classId;
    public final IndexedTransformFlow $this_transform;
    public final ConversationViewModel this$0;

    public SwitchedFlow(IndexedTransformFlow indexedFlowCollector, ConversationViewModel conversationViewModel, int classId) {
        this.$r8$classId = classId;
        this.$this_transform = indexedFlowCollector;
        this.this$0 = conversationViewModel;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        switch (this.$r8$classId) {
            case 0:
                Object collect = this.$this_transform.collect(new UsernameFilterCollector(0, flowCollector, this.this$0), continuation);
                // Whatever value upstream completes with is replaced by Unit, so callers only see
                // the suspension marker or Unit.
                if (collect != CoroutineSingletons.COROUTINE_SUSPENDED) {
                    collect = Unit.INSTANCE;
                }
                return collect == CoroutineSingletons.COROUTINE_SUSPENDED ? collect : Unit.INSTANCE;
            default:
                // Every id other than 0 takes this branch and builds the collector in mode 1.
                Object collect2 = this.$this_transform.collect(new UsernameFilterCollector(1, flowCollector, this.this$0), continuation);
                if (collect2 != CoroutineSingletons.COROUTINE_SUSPENDED) {
                    collect2 = Unit.INSTANCE;
                }
                return collect2 == CoroutineSingletons.COROUTINE_SUSPENDED ? collect2 : Unit.INSTANCE;
        }
    }
}
