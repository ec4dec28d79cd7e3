/*
 * Forwards collection of an upstream flow through a TransformCollector whose mode is chosen by
 * this flow's index. Indexes 0 to 3 map to modes 3 to 6, and every other index maps to mode 7. The
 * downstream collector receives whatever that TransformCollector emits.
 */
package app.torneno.account;


import app.actions.TransformCollector;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class IndexedTransformFlow
    implements Flow {
    public final int index;
    public final Flow upstream;

    public IndexedTransformFlow(Flow sourceFlow, int i) {
        this.index = i;
        this.upstream = sourceFlow;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        // For example, ContactRepository builds this with index 0, so its collectors see mode 3;
        // index 4 and index -1 both fall to the default and use mode 7.
        switch (this.index) {
            case 0:
                Object collect = this.upstream.collect(new TransformCollector(collector, 3), continuation);
                // Suspension is passed up unchanged; any other completed result is reported as
                // Unit.
                return collect == CoroutineSingletons.COROUTINE_SUSPENDED ? collect : Unit.INSTANCE;
            case 1:
                Object collect2 = this.upstream.collect(new TransformCollector(collector, 4), continuation);
                return collect2 == CoroutineSingletons.COROUTINE_SUSPENDED ? collect2 : Unit.INSTANCE;
            case 2:
                Object collect3 = this.upstream.collect(new TransformCollector(collector, 5), continuation);
                return collect3 == CoroutineSingletons.COROUTINE_SUSPENDED ? collect3 : Unit.INSTANCE;
            case 3:
                Object collect4 = this.upstream.collect(new TransformCollector(collector, 6), continuation);
                return collect4 == CoroutineSingletons.COROUTINE_SUSPENDED ? collect4 : Unit.INSTANCE;
            default:
                Object collect5 = this.upstream.collect(new TransformCollector(collector, 7), continuation);
                return collect5 == CoroutineSingletons.COROUTINE_SUSPENDED ? collect5 : Unit.INSTANCE;
        }
    }
}
